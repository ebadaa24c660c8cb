/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {

    public VungleBanner(Context context) {
        super(context);
    }

    /**
     * Does nothing; the SDK's frees the ad.
     */
    public void destroyAd() {
    }
}
