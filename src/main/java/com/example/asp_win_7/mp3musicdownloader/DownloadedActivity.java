/*
 * Lists the downloaded songs found in the output folder and opens the offline player for a tapped
 * row. onCreate sets up the screen and ads, attaches a list adapter over the two static lists,
 * then fills them. getFromSdcard collects the song paths, and getFromSdcardi derives each song's
 * image path from them, so it must run second. A tap stops any online playback and the song
 * service, hands both lists and the position to MusicplayeroffActivity, then starts it. Back, by
 * button or key, returns to GetmusicActivity.
 */
package com.example.asp_win_7.mp3musicdownloader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.asp_win_7.mp3musicdownloader.Adapter.Downloadadapter;
import com.example.asp_win_7.mp3musicdownloader.Model.AdsClass;
import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;
import com.example.asp_win_7.mp3musicdownloader.listner.RecyclerTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DownloadedActivity extends AppCompatActivity {
    private Downloadadapter downloadadapter;
    /**
     * Static, so both lists outlive this screen and are the same objects the player receives
     * through initializeTrackList; entry i of each list belongs to the same song.
     */
    public static ArrayList<String> downloadaudio = new ArrayList<>();
    public static ArrayList<String> downloadimage = new ArrayList<>();

    RecyclerView dowloadrecycle;
    LinearLayout layoutads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
        dowloadrecycle = findViewById(R.id.downloadlist);
        layoutads = findViewById(R.id.layoutads);


        // Both ad paths share MainActivity.adsClass; the small native ad is requested only when
        // that object already exists.
        if (Constant.isOnline(getApplicationContext()) && MainActivity.adsClass != null) {
            MainActivity.adsClass.loadFacebookNativeAdWithMediasmall(layoutads);

        }

        if (Constant.isOnline(getApplicationContext())) {
            if (MainActivity.adsClass != null) {
                MainActivity.adsClass.showFbInterstitial();
            } else {
                // With no AdsClass yet, one is created and its fullscreen ad is only loaded here;
                // the next time this screen opens while online, that object is found and
                // showFbInterstitial runs instead.
                MainActivity.adsClass = new AdsClass(getApplicationContext());
                MainActivity.adsClass.loadFacebookFullscreenAds();
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        dowloadrecycle.setLayoutManager(linearLayoutManager);
        dowloadrecycle.setItemAnimator(new DefaultItemAnimator());


        if (downloadaudio != null && downloadimage != null) {
            downloadadapter = new Downloadadapter(getApplicationContext(), downloadaudio, downloadimage);
            dowloadrecycle.setAdapter(downloadadapter);
        }

        // Both lists are rebuilt from the folder on every onCreate, so they match the folder as it
        // is now.
        getFromSdcard();
        getFromSdcardi();

        dowloadrecycle.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), dowloadrecycle, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A streaming track left playing in GetmusicActivity is stopped so two players do
                // not sound at once; a paused one is left as it is.
                if (GetmusicActivity.mp != null) {
                    if (GetmusicActivity.mp.isPlaying()) {
                        GetmusicActivity.mp.pause();
                        GetmusicActivity.mp.stop();
                    }
                }

                Intent intent_stop = new Intent(getApplicationContext(), NotificationService.class);
                intent_stop.setAction(Constant.ACTION.STARTFOREGROUND_ACTION);
                stopService(intent_stop);

                // Must come before startActivity, since MusicplayeroffActivity.onCreate reads
                // these static values and closes at once if the list is null or the position is
                // past its end.
                MusicplayeroffActivity.initializeTrackList(downloadaudio, downloadimage, position);
                Intent intent = new Intent(getApplicationContext(), MusicplayeroffActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Rebuilds downloadaudio from OUTPUT_FOLDER, in reverse listing order. A missing or unreadable
     * folder makes listFiles return null and leaves the list empty.
     */
    public void getFromSdcard() {
        downloadaudio.clear();
        File file = new File(Constant.OUTPUT_FOLDER);

        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                // Only files named as a download saves them, "@name@artist@album.mp3", are listed:
                // the rows, their art and the player read those parts from the name.
                if (file1.getName().split("@").length >= 4) {
                    downloadaudio.add(file1.getAbsolutePath());
                }
            }
            Collections.reverse(downloadaudio);
        }
    }

    /**
     * Rebuilds downloadimage from downloadaudio: the art saved for "@name@..." is
     * OUTPUT_FOLDERIMAGE/name.png, so entry i is that song's own art whatever order the folders
     * list in.
     */
    public void getFromSdcardi() {
        downloadimage.clear();
        for (String audio : downloadaudio) {
            downloadimage.add(Constant.OUTPUT_FOLDERIMAGE + audio.split("@")[1] + ".png");
        }
    }

    public void backButton(View view) {
        // Opens GetmusicActivity with no transition animation and finishes this screen so it does
        // not stay on the back stack.
        startActivity(new Intent(getApplicationContext(), GetmusicActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super already finishes this screen; GetmusicActivity is then started in its place with
        // no animation, so back always leads there.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), GetmusicActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
