// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads): the ad service
// cannot be had, so no ad ever fills. A full-screen ad: every load fails with ERROR_CODE_NO_FILL (3),
// reported to the listener set at that time on the main thread, after the caller's current work, as
// the real one reports later; isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static final int ERROR_CODE_NO_FILL = 3; // AdRequest.ERROR_CODE_NO_FILL

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the real loadAd throws IllegalStateException if this was never called.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
