/* Stand-in for the ironSource SDK, which cannot be had here: every banner load reports no fill. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    public static final int ERROR_CODE_NO_FILL = 606;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
