/*
 * Describes one video of a feed list as Gson reads it: the post's id and title, the poster's id,
 * names and picture, the video and its music, whether comments are off, like and comment counts,
 * and three per-viewer flags. The class only stores what the reply holds; every field is null when
 * its key is missing, and the setters do no checks.
 */
package com.taltetix.entertainment.model.video_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a whole item can be passed through Java serialization, for example as an Intent
 * extra.
 */
public class VideoList_Content implements Serializable {

    /**
     * The post id is a boxed Integer while user_id and music_id are Strings; compare the latter
     * with equals, and unbox id only when it is known to be present.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stored as the string received, with no base address added.
     */
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("music_id")
    @Expose
    private String musicId;
    @SerializedName("music_title")
    @Expose
    private String musicTitle;
    @SerializedName("music_file")
    @Expose
    private String musicFile;
    /**
     * Kept as a String, unlike the Integer is_like, is_follow and is_favorite flags, so it must be
     * compared as text, not as a number.
     */
    @SerializedName("is_comment_off")
    @Expose
    private String isCommentOff;
    /**
     * Counts as the server sends them; a setter only changes this object's field.
     */
    @SerializedName("total_like")
    @Expose
    private Integer totalLike;
    @SerializedName("total_comment")
    @Expose
    private Integer totalComment;
    /**
     * Per-viewer flags as boxed Integers; the class gives them no meaning beyond the number
     * received.
     */
    @SerializedName("is_like")
    @Expose
    private Integer isLike;
    @SerializedName("is_follow")
    @Expose
    private Integer isFollow;
    @SerializedName("is_favorite")
    @Expose
    private Integer isFavorite;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getMusicFile() {
        return musicFile;
    }

    public void setMusicFile(String musicFile) {
        this.musicFile = musicFile;
    }

    public String getIsCommentOff() {
        return isCommentOff;
    }

    public void setIsCommentOff(String isCommentOff) {
        this.isCommentOff = isCommentOff;
    }

    public Integer getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(Integer totalLike) {
        this.totalLike = totalLike;
    }

    public Integer getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(Integer totalComment) {
        this.totalComment = totalComment;
    }

    public Integer getIsLike() {
        return isLike;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public Integer getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(Integer isFollow) {
        this.isFollow = isFollow;
    }

    public Integer getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Integer isFavorite) {
        this.isFavorite = isFavorite;
    }

}
