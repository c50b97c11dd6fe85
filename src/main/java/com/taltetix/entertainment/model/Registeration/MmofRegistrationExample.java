/*
 * Gson model of a reply with status, message and balance strings and a nested
 * MmofRegistrationContent user record. Only the reply's top-level fields live here.
 */
package com.taltetix.entertainment.model.Registeration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MmofRegistrationExample {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("balance")
    @Expose
    private String balance;
    /**
     * Null when the reply has no content object, so callers check it before reading the user
     * record.
     */
    @SerializedName("content")
    @Expose
    private MmofRegistrationContent content;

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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public MmofRegistrationContent getContent() {
        return content;
    }

    public void setContent(MmofRegistrationContent content) {
        this.content = content;
    }

}
