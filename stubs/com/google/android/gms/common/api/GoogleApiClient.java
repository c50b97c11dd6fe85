// Stand-in for Google Play services base (com.google.android.gms:play-services-base), not served here:
// only the connection-failure listener type is used; no client is ever built, so it is never called.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }
}
