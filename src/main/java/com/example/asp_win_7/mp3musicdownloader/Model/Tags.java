/*
 * Gson model of a track's tag lists, genres, instruments and vartags, each filled from the JSON
 * key of the same name.
 */
package com.example.asp_win_7.mp3musicdownloader.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tags {

@SerializedName("genres")
@Expose
private List<String> genres;
@SerializedName("instruments")
@Expose
private List<String> instruments;
@SerializedName("vartags")
@Expose
private List<String> vartags;

}
