/*
 * Registers the Kuaishou platform. init passes the host's Kuaishou app id straight to the Kuaishou
 * SDK without keeping it, and isReady asks that SDK whether its start succeeded.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The Kuaishou platform: starts its SDK with the host's app id.
 */
public class KuaishouSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        KsAdSDK.init(context, params.getKuaiShouAppId());
    }

    @Override
    public boolean isReady() {
        return KsAdSDK.isInitSuccess();
    }
}
