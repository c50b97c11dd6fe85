// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook cannot be had here.
// The token of a signed-in user (made by the stand-in LoginManager from the host's answer), with the
// profile that the stand-in Graph API answers for "me". The current token lives for the process.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    final JSONObject me;

    public AccessToken(String token, JSONObject me) {
        this.token = token;
        this.me = me;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
