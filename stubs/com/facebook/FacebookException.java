// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook cannot be had here.
// A failed Facebook call.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
