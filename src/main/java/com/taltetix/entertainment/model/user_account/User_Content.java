/*
 * Holds the username and email of an account, filled by Gson from the object under a user reply's
 * content key; either field stays null if its key is absent.
 */
package com.taltetix.entertainment.model.user_account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User_Content {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("email")
    @Expose
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
