package com.taltetix.entertainment.model;

import java.io.Serializable;

// A video on the device, for the gallery picker. Not a server model.
public class VideoFiles implements Serializable {

    /**
     * Absolute file path, which the picker fills from the MediaStore DATA column.
     */
    private String path;
    // Milliseconds, as a decimal string.
    private String duration;
    /**
     * The picker sets this to the same path as path.
     */
    private String thumbNail;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

}
