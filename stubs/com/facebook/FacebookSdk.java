// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook cannot be had here.
// There is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Empty here; the real call sets the SDK up before other SDK use.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
