/*
 * Fits the CSJ platform's SDK into the AdSource contract: a type id, a start with the app id from
 * the host's params, and readiness taken from the SDK's own init flag.
 */
package com.obraren.sceneadsdk.csjcore;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The CSJ platform: starts its SDK with the host's app id.
 */
public class CSJSource extends AdSource {

    @Override
    public String getSourceType() {
        // The id is the string StringDecoder returns; other code matches this platform by it.
        return StringDecoder.decode("cWZ8");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        TTAdSdk.init(context, params.getCsjAppId());
    }

    @Override
    public boolean isReady() {
        // Follows the SDK's init result, so it stays false until init has succeeded.
        return TTAdSdk.isInitSuccess();
    }
}
