/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdClick(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdRewarded(String placementId);

    void onError(String placementId, VungleException exception);

    void onAdViewed(String placementId);
}
