/* Stand-in for the AdMob SDK, which cannot be had here: every load reports no fill and nothing is shown. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Reports a load's failure on the main thread, after the call returns, as the SDK does. */
final class NoFill {
    static void report(final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }
}
