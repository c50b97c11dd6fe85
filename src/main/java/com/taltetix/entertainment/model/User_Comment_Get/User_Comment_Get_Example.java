/*
 * Gson model of a status plus a list of User_commentGet_Content, one element built from each
 * object in the content array; content is null when the key is missing.
 */
package com.taltetix.entertainment.model.User_Comment_Get;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User_Comment_Get_Example {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("content")
    @Expose
    private List<User_commentGet_Content> content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<User_commentGet_Content> getContent() {
        return content;
    }

    public void setContent(List<User_commentGet_Content> content) {
        this.content = content;
    }

}
