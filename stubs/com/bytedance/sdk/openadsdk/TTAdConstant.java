/*
 * Stand-in for the CSJ ad SDK (see TTAdSdk): only the members the SDK's code calls.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
