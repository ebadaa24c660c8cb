/* Stand-in for the ironSource SDK, which cannot be had here: every banner load reports no fill. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSource {

    public enum AD_UNIT {
        BANNER
    }

    /**
     * The size is ignored, while the SDK lays the banner out at it.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.listener != null && !banner.destroyed) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError(IronSourceError.ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
