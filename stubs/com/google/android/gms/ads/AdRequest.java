// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads): the ad service
// cannot be had, so no ad ever fills. An ad request.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
