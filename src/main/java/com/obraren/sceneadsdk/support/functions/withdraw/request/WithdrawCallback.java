package com.obraren.sceneadsdk.support.functions.withdraw.request;

/**
 * Marks a withdraw request that reports its result to listeners.
 */
public interface WithdrawCallback {
}
