/* Stand-in for the AdMob SDK, which cannot be had here: every load reports no fill and nothing is shown. */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code a load reports when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
