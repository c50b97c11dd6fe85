/*
 * Gson model of the content object nested in SocialLogin_Example, a user record. It holds the same
 * fields as MmofRegistrationContent, except that the id arrives under user_id, imei_no is added
 * and mobile_no is absent. Gson fails the parse when a non-numeric string arrives in one of the
 * Integer fields.
 */
package com.taltetix.entertainment.model.Social_Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLogin_Content {

    /**
     * The key is user_id here, where MmofRegistrationContent reads id, so code handling both
     * records cannot share one accessor name.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("my_pin")
    @Expose
    private String myPin;
    @SerializedName("imei_no")
    @Expose
    private String imeiNo;
    /**
     * An Integer, unlike user_id, so the two need a conversion before comparison.
     */
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("transfer_number")
    @Expose
    private String transferNumber;
    /**
     * The amount stays a string; arithmetic needs parsing, which fails on null or on non-numeric
     * text.
     */
    @SerializedName("total_earn_amount")
    @Expose
    private String totalEarnAmount;
    @SerializedName("block_status")
    @Expose
    private String blockStatus;
    /**
     * This and the next two fields are boxed Integers that stay null when their key is missing;
     * unboxing that null throws.
     */
    @SerializedName("profile_status")
    @Expose
    private Integer profileStatus;
    @SerializedName("mobile_status")
    @Expose
    private Integer mobileStatus;
    @SerializedName("version_code")
    @Expose
    private Integer versionCode;
    /**
     * Kept as the raw string, with no date format applied.
     */
    @SerializedName("last_login_time")
    @Expose
    private String lastLoginTime;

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

    public String getMyPin() {
        return myPin;
    }

    public void setMyPin(String myPin) {
        this.myPin = myPin;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public void setTransferNumber(String transferNumber) {
        this.transferNumber = transferNumber;
    }

    public String getTotalEarnAmount() {
        return totalEarnAmount;
    }

    public void setTotalEarnAmount(String totalEarnAmount) {
        this.totalEarnAmount = totalEarnAmount;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }

    public Integer getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(Integer profileStatus) {
        this.profileStatus = profileStatus;
    }

    public Integer getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(Integer mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

}
