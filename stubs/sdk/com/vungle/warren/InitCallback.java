/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
