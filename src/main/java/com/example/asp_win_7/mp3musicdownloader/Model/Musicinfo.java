/*
 * Data holder that Gson fills from JSON and writes back to it. Each field maps to the key named in
 * its SerializedName annotation: five are plain strings and tags is a nested Tags object. Each
 * field has a getter and a setter with no checks, so a key missing from the JSON leaves its field
 * null.
 */
package com.example.asp_win_7.mp3musicdownloader.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Musicinfo {

@SerializedName("vocalinstrumental")
@Expose
private String vocalinstrumental;
@SerializedName("lang")
@Expose
private String lang;
@SerializedName("gender")
@Expose
private String gender;
@SerializedName("acousticelectric")
@Expose
private String acousticelectric;
@SerializedName("speed")
@Expose
private String speed;
@SerializedName("tags")
@Expose
private Tags tags;

public String getVocalinstrumental() {
return vocalinstrumental;
}

public void setVocalinstrumental(String vocalinstrumental) {
this.vocalinstrumental = vocalinstrumental;
}

public String getLang() {
return lang;
}

public void setLang(String lang) {
this.lang = lang;
}

public String getGender() {
return gender;
}

public void setGender(String gender) {
this.gender = gender;
}

public String getAcousticelectric() {
return acousticelectric;
}

public void setAcousticelectric(String acousticelectric) {
this.acousticelectric = acousticelectric;
}

public String getSpeed() {
return speed;
}

public void setSpeed(String speed) {
this.speed = speed;
}

public Tags getTags() {
return tags;
}

public void setTags(Tags tags) {
this.tags = tags;
}

}
