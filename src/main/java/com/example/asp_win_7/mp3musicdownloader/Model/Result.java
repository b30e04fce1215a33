/*
 * Gson model of one catalog track. Gson fills the private fields by reflection from the JSON keys
 * named in @SerializedName, and there are no setters, so values come from parsing and are read
 * through the getters. A key missing from the JSON leaves its field null.
 */
package com.example.asp_win_7.mp3musicdownloader.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

@SerializedName("name")
@Expose
private String name;
/**
 * Length of the track in whole seconds.
 */
@SerializedName("duration")
@Expose
private Integer duration;
@SerializedName("artist_name")
@Expose
private String artistName;
@SerializedName("album_name")
@Expose
private String albumName;
@SerializedName("album_image")
@Expose
private String albumImage;
@SerializedName("audio")
@Expose
private String audio;
@SerializedName("audiodownload")
@Expose
private String audiodownload;
/**
 * Present only when the request asked for include=musicinfo.
 */
@SerializedName("musicinfo")
@Expose
private Musicinfo musicinfo;

public String getName() {
return name;
}

/**
 * Null when the key is absent, so unboxing it to int would throw.
 */
public Integer getDuration() {
return duration;
}

public String getArtistName() {
return artistName;
}

public String getAlbumName() {
return albumName;
}

public String getAlbumImage() {
return albumImage;
}

public String getAudio() {
return audio;
}

public String getAudiodownload() {
return audiodownload;
}

}
