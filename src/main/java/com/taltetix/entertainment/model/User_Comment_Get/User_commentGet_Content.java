/*
 * Gson model of one comment row: the poster's profile picture, username and the comment text, all
 * strings, each left null when its key is missing. User_Comment_Get_Example holds a list of these.
 */
package com.taltetix.entertainment.model.User_Comment_Get;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User_commentGet_Content {

    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("comment")
    @Expose
    private String comment;

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
