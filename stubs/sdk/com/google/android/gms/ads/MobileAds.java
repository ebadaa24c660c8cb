/* Stand-in for the AdMob SDK, which cannot be had here: every load reports no fill and nothing is shown. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // New per call; the SDK shares one.
        return new RewardedVideoAd();
    }
}
