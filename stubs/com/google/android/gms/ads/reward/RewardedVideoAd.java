// Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads): the ad service
// cannot be had, so no ad ever fills. A rewarded video ad: only the type is used.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
