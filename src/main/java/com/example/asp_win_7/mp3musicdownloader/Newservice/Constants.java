/*
 * Static helpers that drive playback through the one MediaPlayer held in GetmusicActivity.mp. They
 * keep the queue and the current track as Gson JSON in PrefUtils. playsong stores the queue and
 * position, reads the track back from that storage, then prepares and starts the player, and it
 * calls itself again from the completion listener. startService asks NotificationService to redraw
 * the notification and syncs the paused flag and the spinning art. NotificationService reads the
 * same stored queue, position and current song, so these must be written before startService runs.
 */
package com.example.asp_win_7.mp3musicdownloader.Newservice;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.example.asp_win_7.mp3musicdownloader.GetmusicActivity;
import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.Model.Result;
import com.example.asp_win_7.mp3musicdownloader.MusicPlayerActivity;
import com.example.asp_win_7.mp3musicdownloader.R;
import com.example.asp_win_7.mp3musicdownloader.service.PlayerConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Constants {


    private static final float SHADE_FACTOR = 0.6f;
    private static final Double FACTOR = 0.7;
    private static Window window;
    private static List<String> list;
    private static boolean yes = false;

    /**
     * Treats duration as whole seconds. For example, 3725 gives 1 hour, 2 minutes and 5 seconds
     * with the long format. 125 gives hours 0 and picks the short format, yet all three values are
     * still passed, so the short string resource decides which of them to show.
     */
    public static String convertDuration(final Context context, final long duration) {
        long hours = duration / 3600;
        long minutes = (duration % 3600) / 60;
        long seconds = duration % 60;
        String durationFormat = context.getResources().getString(
                hours == 0 ? R.string.durationformatshort : R.string.durationformatlong);

        return String.format(durationFormat, hours, minutes, seconds);
    }
/**
 * Serializes the track to JSON and saves it as the current song; NotificationService reads it back
 * through getcurrentsong for the title, artist and album art.
 */
public static void storecurrentsong(Result model, Context context){
    Gson gson = new Gson();

    String stringdata = gson.toJson(model);
    Log.e("stringdata", stringdata);

    PrefUtils.setcurrentSongList(context, stringdata);
}

public static Result getcurrentsong(Context context){
    Gson gson = new Gson();
    String response = PrefUtils.getcurrentSongList(context);
    return gson.fromJson(response, new TypeToken<Result>(){}.getType());
}

    /**
     * Copies the songs into a fresh ArrayList and saves it as JSON, so the stored order is the
     * index space that every stored song position refers to.
     */
    public static void StoreSonglist(ArrayList<Result> songlist, Context context){
        Gson gson = new Gson();
        ArrayList<Result> list = new ArrayList<Result>();
        list.addAll(songlist);

        String stringdata = gson.toJson(list);
        Log.e("stringdata", stringdata);

        PrefUtils.setSongList(context, stringdata);
    }

    public static ArrayList<Result> getStoreSonglist(Context context){
        Gson gson = new Gson();
        String response = PrefUtils.getSongList(context);
        return gson.fromJson(response, new TypeToken<List<Result>>(){}.getType());
    }

    /**
     * The list is persisted first and the track is then read back from storage by position, so
     * resultArrayList itself is never played; position must be a valid index into originalSongs.
     * A track that cannot be played leaves no player and shows a toast.
     */
    public static void playsong(final ArrayList<Result> resultArrayList, Integer position, final Context context, final ArrayList<Result> originalSongs) {
        // The old player is stopped and released before a new one is set up, so the earlier track
        // ends before the next one starts.
        if (GetmusicActivity.mp != null) {
            GetmusicActivity.mp.stop();
            GetmusicActivity.mp.release();
            GetmusicActivity.mp = null;
        }
        // Queue and position are written before the player starts, because the completion listener
        // and the notification actions read them back from storage.
        Constants.StoreSonglist(originalSongs, context);
        PrefUtils.setSongPos(context, position);
        try {
            // Started before the new player exists, so the notification built here shows no
            // player state; the second call after start refreshes it.
            startService(context);
            GetmusicActivity.mp = new MediaPlayer();
            GetmusicActivity.mp.reset();
            GetmusicActivity.mp.setDataSource(Constants.getStoreSonglist(context).get(position).getAudio());
            // prepare is synchronous, so for a streamed URL this call blocks the calling thread
            // until the source is ready or it throws.
            GetmusicActivity.mp.prepare();
            GetmusicActivity.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Repeat replays the stored position; otherwise playback advances and wraps to
                    // the first track, so with 5 stored songs, position 4 moves to 0.
                    if (PrefUtils.getrepeat(context)) {
                        playsong(Constants.getStoreSonglist(context), PrefUtils.getSongPos(context), context, originalSongs);
                    } else {
                        if (PrefUtils.getSongPos(context) < Constants.getStoreSonglist(context).size() - 1) {
                            playsong(Constants.getStoreSonglist(context), PrefUtils.getSongPos(context) + 1, context, originalSongs);
                        } else {
                            playsong(Constants.getStoreSonglist(context), 0, context, originalSongs);
                        }
                    }
                }
            });
            GetmusicActivity.mp.start();
            // Saved only after a successful start, so on failure the current song still holds the
            // previous track while the saved position already points at the failed one.
            Constants.storecurrentsong(Constants.getStoreSonglist(context).get(position),context);
            PrefUtils.setSongPos(context, position);
            MusicPlayerActivity.circleimage.startAnimation(MusicPlayerActivity.animation);
            startService(context);
        } catch (Throwable e) {
            e.printStackTrace();
            if (GetmusicActivity.mp != null) {
                GetmusicActivity.mp.release();
                GetmusicActivity.mp = null;
            }
            Toast.makeText(context, "Track is not available!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call asks NotificationService to rebuild its notification, then sets SONG_PAUSED and
     * the spinning album art from the player's actual state; with no player both are left as they
     * are.
     */
    public static void startService(Context context) {
        Intent startIntent = new Intent(context, NotificationService.class);
        startIntent.setAction(Constant.ACTION.STARTFOREGROUND_ACTION);
        context.startService(startIntent);
        if (GetmusicActivity.mp != null) {
            PlayerConstants.SONG_PAUSED = !GetmusicActivity.mp.isPlaying();
            if (GetmusicActivity.mp.isPlaying()) {
                MusicPlayerActivity.circleimage.startAnimation(MusicPlayerActivity.animation);
            } else {
                MusicPlayerActivity.circleimage.setAnimation(null);
            }
        }
    }

}
