/*
 * Wraps a following-list reply: Gson reads status and turns the content array into a list of
 * Following_list_Content, one per element.
 */
package com.taltetix.entertainment.model.following_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Following_list_Main {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null rather than empty when the reply has no content key.
     */
    @SerializedName("content")
    @Expose
    private List<Following_list_Content> content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Following_list_Content> getContent() {
        return content;
    }

    public void setContent(List<Following_list_Content> content) {
        this.content = content;
    }

}
