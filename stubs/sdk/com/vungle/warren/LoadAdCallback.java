/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
