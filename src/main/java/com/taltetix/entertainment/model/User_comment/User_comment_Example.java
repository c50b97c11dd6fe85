/*
 * Gson model of a reply that carries nothing but a status string, left null when the key is
 * missing.
 */
package com.taltetix.entertainment.model.User_comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User_comment_Example {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
