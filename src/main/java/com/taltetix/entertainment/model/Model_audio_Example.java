/*
 * Gson model of a status plus a list of Audio_Content, one element built from each object in the
 * content array; content is null when the key is missing.
 */
package com.taltetix.entertainment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Model_audio_Example {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("content")
    @Expose
    private List<Audio_Content> content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Audio_Content> getContent() {
        return content;
    }

    public void setContent(List<Audio_Content> content) {
        this.content = content;
    }

}
