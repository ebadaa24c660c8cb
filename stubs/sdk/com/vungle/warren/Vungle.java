/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public class Vungle {

    private static boolean initialized;

    public static void init(String appId, Context context, final InitCallback callback) {
        // Initialized at once, before onSuccess runs, while the SDK counts as initialized only
        // once its asynchronous start succeeds.
        initialized = true;
        post(callback::onSuccess);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        noFill(placementId, callback);
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    /** Nothing was loaded, so playing fails at once. */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (callback != null) {
            post(() -> callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
        }
    }

    static void noFill(String placementId, LoadAdCallback callback) {
        post(() -> callback.onError(placementId, new VungleException(VungleException.NO_SERVE)));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
