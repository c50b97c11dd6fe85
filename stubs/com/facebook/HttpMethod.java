// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook cannot be had here.
// The Graph API method the app uses.
package com.facebook;

public enum HttpMethod {
    DELETE
}
