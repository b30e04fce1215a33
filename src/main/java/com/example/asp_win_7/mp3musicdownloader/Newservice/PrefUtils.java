/*
 * Persists small player and UI settings in the app's default SharedPreferences, each value under
 * one of the key constants declared here. Every setter opens an editor, puts one value and calls
 * commit(), which writes to disk on the calling thread before returning; its boolean result is
 * ignored. Every getter reads the same key back with a fixed fallback when nothing has been stored
 * yet: false for flags, 0 for numbers and null for strings. Nothing is cached, so a read made
 * after a setter returns sees the new value, and any other code using the default preferences
 * shares these keys.
 */
package com.example.asp_win_7.mp3musicdownloader.Newservice;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * These strings are the stored identifiers, so renaming one orphans anything saved under the
     * old string, and its getter then returns the fallback.
     */
    public static final String PREF_VALUE_CURRENTSONG_PLAY = "pref_value_current_song_play";
    public static final String PREF_VALUE_INSTALL_TYPE = "pref_value_install_type";
    public static final String PREF_VALUE_NCOLOR = "pref_value_ncolor";
    public static final String PREF_VALUE_SCOLOR = "pref_value_scolor";
    public static final String PREF_SONG_VALUE = "pref_song_value";
    public static final String PREF_GIF_VALUE = "pref_gif_value";
    public static final String PREF_ALBUM_VIEW_VALUE = "pref_album_view_value";
    public static final String PREF_SONGLIST_VALUE = "pref_songlist_value";
    public static final String PREF_SORT_SONGLIST_VALUE = "pref_sort_songlist_value";

    public static final String PREF_BG_THEME_VALUE = "pref_bg_theme_value";
    public static final String PREF_CURRENT_DURATION = "pref_current_duration";
    public static final String PREF_CURRENT_SONGLIST_VALUE = "pref_current_songlist_value";

    /**
     * These two keys are plain words without the pref_ prefix; they live in the same preferences
     * file, so every key string here must stay distinct.
     */
    public static final String ISREPEAT = "isRepeat";
    public static final String ISSHUFFLE = "isShuffle";
    public static final String PREF_SET_ARTIST = "pref_set_artist";
    public static final String PREF_SET_TRACK = "pref_set_track";
    public static final String PREF_SET_ALBUM = "pref_set_album";
    public static final String PREF_SET_PLAYLIST = "pref_set_playlist";
    public static final String PREF_SET_FOLDERLIST = "pref_set_folderlist";

    public static final String PREF_SET_SWITCH = "pref_set_switch";
    public static final String ICON = "icon";
    public static final String ASSISTIVE = "assistive";

    /**
     * Writes under PREF_VALUE_CURRENTSONG_PLAY, which is the same key getInstallValue reads, so a
     * value committed here is what getInstallValue returns.
     */
    public static void setInstallValue(Context context, boolean login) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_VALUE_CURRENTSONG_PLAY, login)
                .commit();
    }

    /**
     * Returns a boxed Boolean that is false until setInstallValue has committed a value.
     */
    public static Boolean getInstallValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_VALUE_CURRENTSONG_PLAY, false);
    }

    /**
     * Writes under PREF_VALUE_INSTALL_TYPE, which is the same key getCurrentSongPlay reads, so the
     * two stay paired.
     */
    public static void setCurrentSongPlay(Context context, boolean typeval) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_VALUE_INSTALL_TYPE, typeval)
                .commit();
    }

    public static Boolean getCurrentSongPlay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_VALUE_INSTALL_TYPE, false);
    }

    /**
     * The Integer argument is unboxed for putInt, so passing null throws a NullPointerException
     * before anything is written; the same holds for every Integer setter here.
     */
    public static void setNColorValue(Context context, Integer ncolorval) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_VALUE_NCOLOR, ncolorval)
                .commit();
    }

    /**
     * Yields 0 when no colour has been stored, and callers get that as an ordinary int rather than
     * as an absent marker.
     */
    public static Integer getNColorValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_VALUE_NCOLOR, 0);
    }

    public static void setSColorValue(Context context, Integer scolorval) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_VALUE_SCOLOR, scolorval)
                .commit();
    }

    public static Integer getSColorValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_VALUE_SCOLOR, 0);
    }

    /**
     * getSongPos returns 0 both when nothing was saved and when position 0 was saved, so the two
     * cases cannot be told apart.
     */
    public static void setSongPos(Context context, Integer value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_SONG_VALUE, value)
                .commit();
    }

    public static Integer getSongPos(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_SONG_VALUE, 0);
    }

    public static void setgifPos(Context context, Integer value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_GIF_VALUE, value)
                .commit();
    }

    public static Integer getgifPos(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_GIF_VALUE, 0);
    }

    /**
     * For SharedPreferences.Editor, putString with a null value removes the entry, after which
     * getalbumview returns null just as if nothing had been set.
     */
    public static void setalbumview(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_ALBUM_VIEW_VALUE, value)
                .commit();
    }

    public static String getalbumview(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_ALBUM_VIEW_VALUE, null);
    }

    public static void setbgthemePos(Context context, Integer value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(PREF_BG_THEME_VALUE, value)
                .commit();
    }

    public static Integer getbgthemePos(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_BG_THEME_VALUE, 0);
    }

    /**
     * The current song list is kept as a single String, and the caller must encode and decode any
     * structure inside it.
     */
    public static void setcurrentSongList(Context context, String val) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_CURRENT_SONGLIST_VALUE, val)
                .commit();
    }

    public static String getcurrentSongList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_CURRENT_SONGLIST_VALUE, null);
    }

    public static void setSongList(Context context, String val) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_SONGLIST_VALUE, val)
                .commit();
    }

    public static String getSongList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SONGLIST_VALUE, null);
    }
    public static void setsortSongList(Context context, String val) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_SORT_SONGLIST_VALUE, val)
                .commit();
    }

    public static String getsortSongList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SORT_SONGLIST_VALUE, null);
    }

    /**
     * A long is used so that millisecond positions beyond the int range are kept. Reading this key
     * with getInt instead of getLong throws a ClassCastException.
     */
    public static void setCurrentDuration(Context context, long value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(PREF_CURRENT_DURATION, value)
                .commit();
    }

    public static long getCurrentDuration(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_CURRENT_DURATION, 0);
    }

    /**
     * Repeat uses a primitive boolean for the getter, unlike the other flag getters here, which
     * return a boxed Boolean.
     */
    public static void setrepeat(Context context, boolean isrepeat) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(ISREPEAT, isrepeat)
                .commit();
    }

    public static boolean getrepeat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(ISREPEAT, false);
    }

    /**
     * The artist, track, album, playlist and folder flags are separate keys, so setting one to
     * true leaves the others unchanged. Nothing here keeps them mutually exclusive.
     */
    public static void setartist(Context context, boolean isartist) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SET_ARTIST, isartist)
                .commit();
    }

    public static Boolean getartist(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SET_ARTIST, false);
    }

    public static void settrack(Context context, boolean istrack) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SET_TRACK, istrack)
                .commit();
    }

    public static Boolean gettrack(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SET_TRACK, false);
    }

    public static void setalbum(Context context, boolean isalbum) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SET_ALBUM, isalbum)
                .commit();
    }

    public static Boolean getalbum(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SET_ALBUM, false);
    }

    public static void setplaylist(Context context, boolean isplaylist) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SET_PLAYLIST, isplaylist)
                .commit();
    }

    public static Boolean getplaylist(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SET_PLAYLIST, false);
    }

    public static void setfolderlist(Context context, boolean isfolder) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SET_FOLDERLIST, isfolder)
                .commit();
    }

    public static Boolean getfolderlist(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SET_FOLDERLIST, false);
    }

    /**
     * Stored under the short key ASSISTIVE; getassistive returns null until a value is committed.
     */
    public static void setassistive(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(ASSISTIVE, value)
                .commit();
    }

    public static String getassistive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(ASSISTIVE, null);
    }

    /**
     * The bar colour is stored under the ICON key, so getbarcolor reads back the same int, with 0
     * when none was set.
     */
    public static void setbarcolor(Context context, Integer barcolor) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(ICON, barcolor)
                .commit();
    }

    public static Integer getbarcolor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(ICON, 0);
    }

    /**
     * The switch reads false on first launch, before setswitch has ever committed.
     */
    public static void setswitch(Context context, boolean isswitch) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SET_SWITCH, isswitch)
                .commit();
    }

    public static Boolean getswitch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SET_SWITCH, false);
    }
}
