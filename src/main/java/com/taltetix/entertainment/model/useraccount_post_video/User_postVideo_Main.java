/*
 * Wraps a reply listing an account's posted videos: the status string and the content array, which
 * Gson turns into User_postVideo_Content items in reply order.
 */
package com.taltetix.entertainment.model.useraccount_post_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User_postVideo_Main {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no content key.
     */
    @SerializedName("content")
    @Expose
    private List<User_postVideo_Content> content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<User_postVideo_Content> getContent() {
        return content;
    }

    public void setContent(List<User_postVideo_Content> content) {
        this.content = content;
    }

}
