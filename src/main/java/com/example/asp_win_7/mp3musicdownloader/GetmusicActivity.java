/*
 * Requests the catalog through a Retrofit MusicService on each onCreate. When the reply holds
 * results, it builds a songlistadapter whose row taps all go to one play handler. The search
 * watcher filters only once that adapter exists. A tap stores the adapter's filterdata and the
 * tapped position in preferences, releases any online player and opens MusicPlayerActivity. The
 * static mp and issearch are shared with other screens.
 */
package com.example.asp_win_7.mp3musicdownloader;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.example.asp_win_7.mp3musicdownloader.Adapter.songlistadapter;
import com.example.asp_win_7.mp3musicdownloader.Interface.SingleCallback;
import com.example.asp_win_7.mp3musicdownloader.Model.Example;
import com.example.asp_win_7.mp3musicdownloader.Model.MusicService;
import com.example.asp_win_7.mp3musicdownloader.Model.Result;
import com.example.asp_win_7.mp3musicdownloader.Newservice.Constants;
import com.example.asp_win_7.mp3musicdownloader.Newservice.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the catalog's tracks, filters them by name and opens the player on the tapped one.
 */
public class GetmusicActivity extends AppCompatActivity {
    private static final String TAG = "GetmusicActivity";

    /**
     * The app's one online player, shared with the player screen, the notification and the
     * media keys.
     */
    public static MediaPlayer mp;
    /**
     * True while the playing track was picked from a filtered list.
     */
    public static boolean issearch;

    RecyclerView songlist;
    EditText searchsong;
    /**
     * Null until the first catalog reply with results, so the search watcher checks it, and typing
     * before then does nothing.
     */
    songlistadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getmusic);
        songlist = findViewById(R.id.songlist);
        searchsong = findViewById(R.id.searchsong);
        songlist.setLayoutManager(new LinearLayoutManager(this));

        searchsong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        MusicService service = new Retrofit.Builder()
                .baseUrl(getString(R.string.catalog_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MusicService.class);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread, so showSongs may touch views directly.
        service.getResponssong(getString(R.string.catalog_client_id), "json", "200", null, null, "musicinfo")
                .enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        // A missing body or a null results list leaves the screen without an
                        // adapter, as a failure does; an HTTP error also lands here, with a null
                        // body.
                        if (response.body() != null && response.body().getResults() != null) {
                            showSongs(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        // Only logged: the list stays empty and nothing retries.
                        Log.e(TAG, "onFailure: " + t);
                    }
                });
    }

    private void showSongs(Example example) {
        adapter = new songlistadapter(this, example.getResults());
        SingleCallback<View, Result, Integer> play = new SingleCallback<View, Result, Integer>() {
            @Override
            public void onSingleCallback(View view, Result result, Integer position) {
                // Read at tap time: any text in the box marks the pick as coming from a filtered
                // list, even if the filter matched every row.
                issearch = searchsong.getText().length() > 0;
                Constants.StoreSonglist(songlistadapter.filterdata, getApplicationContext());
                PrefUtils.setSongPos(getApplicationContext(), position);
                // The player screen starts the stored track when no player is left.
                if (mp != null) {
                    // Stopped and released before being cleared, so the old stream frees its
                    // resources and the player screen sees null and starts fresh.
                    mp.stop();
                    mp.release();
                    mp = null;
                }
                startActivity(new Intent(GetmusicActivity.this, MusicPlayerActivity.class));
            }
        };
        adapter.setMoreClickCallback(play);
        adapter.setDetailClickCallback(play);
        songlist.setAdapter(adapter);
    }

    /**
     * Public with a View parameter for a layout onClick; the view is not used, so callers may pass
     * null.
     */
    public void downloadsButton(View view) {
        startActivity(new Intent(this, DownloadedActivity.class));
    }
}
