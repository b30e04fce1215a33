package com.example.asp_win_7.mp3musicdownloader.service;

import android.os.Handler;

import com.example.asp_win_7.mp3musicdownloader.Model.Result;

import java.util.ArrayList;

/**
 * Static state shared across the service, receiver and UI for the whole process. It is lost when
 * the process dies.
 */
public class PlayerConstants {

    /**
     * SONG_NUMBER is used as an index into this list, so it must stay within its bounds.
     */
    public static ArrayList<Result> SONGS_LIST = new ArrayList<>();

    /**
     * CALLBACK HANDLERS FOR SONG CHANGE AND PLAY/PAUSE
     */
    public static Handler SONG_CHANGE_HANDLER;
    /**
     * These handlers stay null until assigned, so senders must check before posting.
     */
    public static Handler PLAY_PAUSE_HANDLER;

    /**
     * CALLBACK HANDLER FOR PROGRESS UPDATES
     */
    public static Handler PROGRESSBAR_HANDLER ;

    /**
     * Arraylist Song Name
     */
    public static ArrayList<String> songnameatringlist;
    public static ArrayList<String> songalbumimage;
    public static ArrayList<Integer> songalduration;


    /**
     * STORES THE POSITION OF THE SONG TO BE PLAYED
     */
    public static int SONG_NUMBER = 0;
    public static int SONG_CURRENT_POSITION = 0;
    /**
     * FLAGS FOR PAUSED STATE AND SONG CHANGE
     */
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_CHANGED = false;

    // for songlist with artist name
    public static ArrayList<String> stringsongartistname;
    public static ArrayList<String> stringArrayList;


}
