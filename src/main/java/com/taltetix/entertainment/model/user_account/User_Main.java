/*
 * Holds a parsed account reply: Gson fills status, the nested content object as User_Content, the
 * profile picture string and three counts, each from the key its annotation names. The getters and
 * setters only read and write the fields, with no checks.
 */
package com.taltetix.entertainment.model.user_account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User_Main {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Read from a JSON object, not an array, unlike the content of the list replies.
     */
    @SerializedName("content")
    @Expose
    private User_Content content;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    /**
     * The three counts are boxed Integers, so any of them is null when its key is missing.
     */
    @SerializedName("followers")
    @Expose
    private Integer followers;
    @SerializedName("following")
    @Expose
    private Integer following;
    @SerializedName("total_like")
    @Expose
    private Integer totalLike;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User_Content getContent() {
        return content;
    }

    public void setContent(User_Content content) {
        this.content = content;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public Integer getFollowers() {
        return followers;
    }

    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public Integer getFollowing() {
        return following;
    }

    public void setFollowing(Integer following) {
        this.following = following;
    }

    public Integer getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(Integer totalLike) {
        this.totalLike = totalLike;
    }

}
