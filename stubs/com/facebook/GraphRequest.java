// Stand-in for the Facebook SDK 4.x/5.x (com.facebook.android:facebook-login): Facebook cannot be had here.
// A Graph API request: executeAsync() answers on the main thread, after the caller's current work. The
// "me" request answers the profile the host gave at login (id, first_name, last_name, email); any other
// request (the app only deletes /me/permissions) succeeds with an empty answer.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /**
     * graphPath, parameters and httpMethod are ignored here; the real SDK sends that request to
     * the Graph API.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.meCallback = null;
        this.callback = callback;
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback meCallback) {
        this.accessToken = accessToken;
        this.meCallback = meCallback;
        this.callback = null;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Every field the host gave is answered, whichever fields are asked for. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (meCallback != null) {
                meCallback.onCompleted(accessToken.me, new GraphResponse());
            } else if (callback != null) {
                callback.onCompleted(new GraphResponse());
            }
        });
    }
}
