/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER
    }
}
