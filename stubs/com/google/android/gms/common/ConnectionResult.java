// Stand-in for Google Play services base (com.google.android.gms:play-services-base), not served here:
// why a connection failed; only the type is used.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
