/*
 * Holds the parsed reply to a favourite request: Gson copies the status and is_favorite keys onto
 * the fields named by the annotations, and a key missing from the reply leaves its field null.
 */
package com.taltetix.entertainment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video_Addto_Favourite_Main {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("is_favorite")
    @Expose
    private Integer isFavorite;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Integer isFavorite) {
        this.isFavorite = isFavorite;
    }

}
