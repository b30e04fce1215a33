/*
 * Holds app-wide constants and two helpers. The constants are intent action names and a
 * notification id for a foreground player, folder paths under external storage, and the Priority
 * divisor that AdsClass uses to gate interstitials. The helpers format a duration and check the
 * network.
 */
package com.example.asp_win_7.mp3musicdownloader.Model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.example.asp_win_7.mp3musicdownloader.R;

import java.io.File;

public class Constant {

    /**
     * Plain strings under a shared prefix, one per player command.
     */
    public interface ACTION {
        public static String STARTFOREGROUND_ACTION = "com.musicdownloader.songsplayer.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.musicdownloader.songsplayer.action.stopforeground";
        public static String INIT_ACTION = "com.musicdownloader.songsplayer.action.init";
        public static String PLAY_ACTION = "com.musicdownloader.songsplayer.action.play";
        public static String NEXT_ACTION = "com.musicdownloader.songsplayer.action.next";
        public static String PREV_ACTION = "com.musicdownloader.songsplayer.action.prev";
        public static String MAIN_ACTION = "com.musicdownloader.songsplayer.action.main";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }

    /**
     * The paths are built once when the class loads, from the external storage directory at that
     * moment. The OUTPUT_ variants add a trailing separator so a file name can be appended
     * directly.
     */
    public static final String BASE_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "songeownloader";
    public static final String BASE_FOLDERIMAGE = Environment.getExternalStorageDirectory() + File.separator + "songeownloaderimage";
    public static final String OUTPUT_FOLDER = BASE_FOLDER + File.separator;
    public static final String OUTPUT_FOLDERIMAGE = BASE_FOLDERIMAGE + File.separator;

    /**
     * Not final: AdsClass shows an interstitial only when its random number is divisible by this
     * value, so changing it changes how often ads show, and zero would make that modulo throw.
     */
    public static int Priority = 2;

    /**
     * 3725 seconds gives hours 1, minutes 2, seconds 5 and the long format, while 125 gives hours
     * 0 and the short format. Both formats are passed hours, minutes and seconds in that order.
     */
    public static final String makeShortTimeString(Context context, long duration) {
        // duration is in seconds
        long hours, minutes, seconds;

        hours = duration / 3600;
        minutes = (duration % 3600) / 60;
        // Same as duration % 60, since 3600 is a multiple of 60.
        seconds = (duration % 3600) % 60;

        String durationformat = context.getResources().getString(
                hours == 0 ? R.string.durationformatshort : R.string.durationformatlong);
        return String.format(durationformat, hours, minutes, seconds);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no active network, which counts as offline; a network that is still
        // connecting already counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
