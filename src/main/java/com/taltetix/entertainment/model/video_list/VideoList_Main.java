/*
 * Wraps a feed-list reply: the status string and the content array, which Gson turns into
 * VideoList_Content items in reply order.
 */
package com.taltetix.entertainment.model.video_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoList_Main {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply lacks content; an empty array gives an empty list.
     */
    @SerializedName("content")
    @Expose
    private List<VideoList_Content> content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VideoList_Content> getContent() {
        return content;
    }

    public void setContent(List<VideoList_Content> content) {
        this.content = content;
    }

}
