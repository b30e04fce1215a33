package com.example.asp_win_7.mp3musicdownloader.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Example {

/**
 * Empty when the catalog answers with a failed status.
 */
@SerializedName("results")
@Expose
private ArrayList<Result> results;

/**
 * Null when the response carries no results field; GetmusicActivity checks for that before showing
 * anything.
 */
public ArrayList<Result> getResults() {
return results;
}

}
