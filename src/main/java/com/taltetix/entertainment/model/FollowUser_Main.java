/*
 * Gson model of a reply with status, message and content strings plus an is_follow value. The
 * accessors for is_follow keep the key's spelling, while Gson maps by the @SerializedName, not by
 * the method name.
 */
package com.taltetix.entertainment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowUser_Main {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * A boxed Integer, so a missing key gives null rather than 0; unboxing that into an int
     * throws.
     */
    @SerializedName("is_follow")
    @Expose
    private Integer isFollow;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getis_follow() {
        return isFollow;
    }

    public void setis_follow(Integer isFollow) {
        this.isFollow = isFollow;
    }

}
