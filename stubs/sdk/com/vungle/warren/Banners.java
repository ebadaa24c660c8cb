/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren;

public class Banners {

    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.noFill(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return false;
    }

    /** No banner is ever playable, so there is none to hand out. */
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        return null;
    }
}
