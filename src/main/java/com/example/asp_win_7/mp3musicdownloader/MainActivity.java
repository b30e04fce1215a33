package com.example.asp_win_7.mp3musicdownloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.asp_win_7.mp3musicdownloader.Model.AdsClass;

/**
 * The launcher, also opened by the notification: sets up the shared ads and opens the song list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared by the screens that show ads; those screens create one themselves when it is null.
     */
    public static AdsClass adsClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context keeps this static object from holding on to a finished activity.
        adsClass = new AdsClass(getApplicationContext());
        adsClass.loadFacebookFullscreenAds();
        startActivity(new Intent(this, GetmusicActivity.class));
        // Finishing keeps Back on the list from returning here and loading the ads again.
        finish();
    }
}
