/*
 * Gson model of a reply carrying status, message, a refer-code flag, terms text, three lists of
 * strings, an ads id and a swipe count. All values are strings or lists of strings, so numbers and
 * flags arrive unparsed.
 */
package com.taltetix.entertainment.model.Term_Condition;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mmof_Tnc_Example {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A String, not a boolean; callers compare its text, and a missing key leaves null.
     */
    @SerializedName("is_refer_code")
    @Expose
    private String isReferCode;
    @SerializedName("term_condition")
    @Expose
    private String termCondition;
    /**
     * This list and the two after it stay null, not empty, when the key is missing, so callers
     * check before taking their size.
     */
    @SerializedName("video_banner")
    @Expose
    private List<String> videoBanner;
    @SerializedName("banner")
    @Expose
    private List<String> banner;
    @SerializedName("full")
    @Expose
    private List<String> full;
    @SerializedName("ads_sdk_id")
    @Expose
    private String adsSdkId;
    /**
     * The count is a string; using it as a number needs parsing, which fails on null or
     * non-numeric text.
     */
    @SerializedName("swipe_count")
    @Expose
    private String swipeCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIsReferCode() {
        return isReferCode;
    }

    public void setIsReferCode(String isReferCode) {
        this.isReferCode = isReferCode;
    }

    public String getTermCondition() {
        return termCondition;
    }

    public void setTermCondition(String termCondition) {
        this.termCondition = termCondition;
    }

    public List<String> getVideoBanner() {
        return videoBanner;
    }

    public void setVideoBanner(List<String> videoBanner) {
        this.videoBanner = videoBanner;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<String> getFull() {
        return full;
    }

    public void setFull(List<String> full) {
        this.full = full;
    }

    public String getAdsSdkId() {
        return adsSdkId;
    }

    public void setAdsSdkId(String adsSdkId) {
        this.adsSdkId = adsSdkId;
    }

    public String getSwipe_count() {
        return swipeCount;
    }

    public void setSwipe_count(String swipeCount) {
        this.swipeCount = swipeCount;
    }

}
