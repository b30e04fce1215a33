package com.example.asp_win_7.mp3musicdownloader.service;

import android.content.Context;
import android.content.Intent;

import com.example.asp_win_7.mp3musicdownloader.GetmusicActivity;
import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;

/**
 * Media key and notification commands for the app's one player, GetmusicActivity.mp; each is sent
 * to NotificationService as the action its own buttons use.
 */
public class Controls {

    public static void playControl(Context context) {
        // The service's play action toggles, so it is only sent when nothing is playing.
        if (GetmusicActivity.mp == null || !GetmusicActivity.mp.isPlaying()) {
            sendAction(context, Constant.ACTION.PLAY_ACTION);
        }
        // The flag is set whether or not an action was sent, so it follows the request rather than
        // the player.
        PlayerConstants.SONG_PAUSED = false;
    }

    public static void pauseControl(Context context) {
        // Pause sends the same toggling play action, and only while something is playing.
        if (GetmusicActivity.mp != null && GetmusicActivity.mp.isPlaying()) {
            sendAction(context, Constant.ACTION.PLAY_ACTION);
        }
        PlayerConstants.SONG_PAUSED = true;
    }

    public static void nextControl(Context context) {
        // Next and previous are always sent and always clear the paused flag.
        sendAction(context, Constant.ACTION.NEXT_ACTION);
        PlayerConstants.SONG_PAUSED = false;
    }

    public static void previousControl(Context context) {
        sendAction(context, Constant.ACTION.PREV_ACTION);
        PlayerConstants.SONG_PAUSED = false;
    }

    private static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction(action);
        context.startService(intent);
    }
}
