/*
 * Describes one post in an account's video list as Gson reads it: the numeric id, the file and
 * thumbnail strings, and the like flag and count.
 */
package com.taltetix.entertainment.model.useraccount_post_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a post can be handed on whole through Java serialization, for example as an
 * Intent extra.
 */
public class User_postVideo_Content implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("video_thumb")
    @Expose
    private String videoThumb;
    /**
     * is_like and total_like are boxed Integers and stay null when the reply omits them.
     */
    @SerializedName("is_like")
    @Expose
    private Integer isLike;
    @SerializedName("total_like")
    @Expose
    private Integer totalLike;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public Integer getIsLike() {
        return isLike;
    }

    public void setIsLike(Integer isLike) {
        this.isLike = isLike;
    }

    public Integer getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(Integer totalLike) {
        this.totalLike = totalLike;
    }

}
