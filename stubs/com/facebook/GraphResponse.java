// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook cannot be had here.
// A Graph API answer; the app only receives it.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
