/*
 * Wraps a reply that lists videos by music: the status string and the content array, read by Gson
 * into VBM_content items.
 */
package com.taltetix.entertainment.model.video_by_musicId;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VBM_main {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no content key.
     */
    @SerializedName("content")
    @Expose
    private List<VBM_content> content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VBM_content> getContent() {
        return content;
    }

    public void setContent(List<VBM_content> content) {
        this.content = content;
    }

}
