/*
 * Declares string constants for player values such as playing state, song position, durations and
 * song name, so every caller uses the same spelling.
 */
package com.example.asp_win_7.mp3musicdownloader.service;

public class ConstantFlag {

    public static final String IS_PLAYING= "isplaying";
    public static final String PLAY_THIS= "playthis";
    public static final String SONG_POSITION= "songposition";
    public static final String MUSIC_TEMP_ARRAY= "musictemparray";
    public static final String TOTAL_DURATION= "totalduration";
    public static final String CURRENT_DURATION= "currentduration";
    public static final String SONG_NAME= "songname";
}
