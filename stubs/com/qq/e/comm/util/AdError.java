/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls. A load with a non-empty code
 * id delivers one ad on the main looper, an empty one the error callback; a show reports the ad shown.
 */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
