/* Stand-in for the Vungle SDK, which cannot be had here: every load reports no fill and nothing is played. */
package com.vungle.warren.error;

public class VungleException extends Exception {

    public static final int NO_SERVE = 1;

    private final int code;

    public VungleException(int code) {
        super("No ad available (code " + code + ")");
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
