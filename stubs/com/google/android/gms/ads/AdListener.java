// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads): the ad service
// cannot be had, so no ad ever fills. What an ad reports; the app overrides what it needs.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
