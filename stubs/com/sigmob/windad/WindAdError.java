// Stand-in for the Sigmob (WindAd) ad SDK: an ad error.
package com.sigmob.windad;

public class WindAdError {
    private final int errorCode;

    public WindAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
