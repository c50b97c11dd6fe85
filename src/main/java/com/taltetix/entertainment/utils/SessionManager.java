/*
 * Keeps a logged-in flag in the private session preferences file, so it lasts across app restarts.
 */
package com.taltetix.entertainment.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static final String PREF_NAME = "session";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        // commit writes to disk before returning, so it blocks the calling thread.
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
