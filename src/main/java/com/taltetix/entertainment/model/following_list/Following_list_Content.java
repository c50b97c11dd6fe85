/*
 * Gson data model for one entry of a following list. Four string fields are filled from the JSON
 * keys named in their @SerializedName annotations, with plain getters and setters for other code
 * to read; @Expose matters only when the Gson instance excludes fields that lack it.
 */
package com.taltetix.entertainment.model.following_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Following_list_Content {

    /**
     * Gson matches these key strings literally, so each must equal the server's key character for
     * character; the Java field names can change freely.
     */
    @SerializedName("follwer_username")
    @Expose
    private String follwerUsername;
    @SerializedName("follower_name")
    @Expose
    private String followerName;
    @SerializedName("follower_email")
    @Expose
    private String followerEmail;
    @SerializedName("foller_mobile_no")
    @Expose
    private String follerMobileNo;

    public String getFollwerUsername() {
        return follwerUsername;
    }

    public void setFollwerUsername(String follwerUsername) {
        this.follwerUsername = follwerUsername;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public String getFollowerEmail() {
        return followerEmail;
    }

    public void setFollowerEmail(String followerEmail) {
        this.followerEmail = followerEmail;
    }

    public String getFollerMobileNo() {
        return follerMobileNo;
    }

    public void setFollerMobileNo(String follerMobileNo) {
        this.follerMobileNo = follerMobileNo;
    }

}
