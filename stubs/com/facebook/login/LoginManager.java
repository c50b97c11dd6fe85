// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook's login screen
// cannot be had here. logInWithReadPermissions starts, for a result with request code 64206 (the SDK's
// login request code), an Intent with the action com.facebook.login.LOGIN and no target. The host plays
// the user and Facebook: it answers that result, and the app hands it to its CallbackManager.
// RESULT_OK with these String extras signs in:
//   "access_token"  the user's access token (required)
//   "user_id"       the Facebook user id (the Graph "me" id)
//   "first_name", "last_name", "email"   the profile the Graph "me" request answers
// The token becomes the current AccessToken and the callback's onSuccess gets it. RESULT_CANCELED, no
// data or no "access_token" means the user cancelled: onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onCancel();
                return true;
            }
            JSONObject me = new JSONObject();
            try {
                for (String key : new String[]{"user_id", "first_name", "last_name", "email"}) {
                    if (data.getStringExtra(key) != null) {
                        me.put(key.equals("user_id") ? "id" : key, data.getStringExtra(key));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            AccessToken accessToken = new AccessToken(token, me);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are ignored here; the real SDK asks the user to grant them.
        activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // The real logOut also clears the current Profile; this stub keeps none.
        AccessToken.setCurrentAccessToken(null);
    }
}
