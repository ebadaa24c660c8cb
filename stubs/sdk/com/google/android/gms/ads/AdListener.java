/* Stand-in for the AdMob SDK, which cannot be had here: every load reports no fill and nothing is shown. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
