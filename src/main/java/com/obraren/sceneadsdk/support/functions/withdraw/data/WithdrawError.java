/*
 * Carries a numeric code and a message, passed unchanged to ErrorInfo's constructor.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.data;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * Why a withdraw request failed.
 */
public class WithdrawError extends ErrorInfo {

    public WithdrawError(int code, String message) {
        super(code, message);
    }
}
