/*
 * Holds the parsed reply to a like request: Gson maps status, is_like and total_like onto the
 * fields by their annotated keys, and callers read the result through the getters.
 */
package com.taltetix.entertainment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video_Like_Main {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("is_like")
    @Expose
    private Integer isLike;
    /**
     * Boxed, so it stays null when total_like is absent, and unboxing it then throws.
     */
    @SerializedName("total_like")
    @Expose
    private Integer totalLike;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
