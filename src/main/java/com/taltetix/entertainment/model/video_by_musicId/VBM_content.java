/*
 * Describes one video in a reply that lists videos by music: Gson fills the name, title, video
 * file, thumbnail, music id and music file, all as strings. Each field stays null when its key is
 * missing.
 */
package com.taltetix.entertainment.model.video_by_musicId;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so an item can be passed through Java serialization, such as an Intent extra; all
 * its fields are Strings, which are serializable too.
 */
public class VBM_content implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("video_thumb")
    @Expose
    private String videoThumb;
    /**
     * The id is a String here, so compare it with equals.
     */
    @SerializedName("music_id")
    @Expose
    private String musicId;
    @SerializedName("music_file")
    @Expose
    private String musicFile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicFile() {
        return musicFile;
    }

    public void setMusicFile(String musicFile) {
        this.musicFile = musicFile;
    }

}
