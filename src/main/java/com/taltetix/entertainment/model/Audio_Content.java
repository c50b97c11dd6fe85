/*
 * Gson model of one sound: title, artist name and logo, each filled from the JSON key named in its
 * @SerializedName and left null when that key is missing. Model_audio_Example holds a list of
 * these.
 */
package com.taltetix.entertainment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Audio_Content {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("artist_name")
    @Expose
    private String artistName;
    @SerializedName("logo")
    @Expose
    private String logo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
