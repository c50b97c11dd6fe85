// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook cannot be had here.
// Passes the activity results the app receives to the callbacks registered for their request codes.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
