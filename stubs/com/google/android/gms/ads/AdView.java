// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads): the ad service
// cannot be had, so no ad ever fills. A banner view that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the real loadAd throws IllegalStateException unless size and unit id were set.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No banner listener is set by the app, so the unfilled request reports nothing. */
    public void loadAd(AdRequest adRequest) {
    }
}
