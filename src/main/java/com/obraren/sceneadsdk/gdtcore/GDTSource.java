/*
 * Registers the GDT platform: init keeps the app id from the host's params and starts GDT's SDK
 * with it. Readiness is whatever GDT's SDK reports.
 */
package com.obraren.sceneadsdk.gdtcore;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The GDT platform: starts its SDK with the host's app id.
 */
public class GDTSource extends AdSource {
    /**
     * Null until init has run.
     */
    private String appId;

    public String getAppId() {
        return appId;
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        appId = params.getGdtAppId();
        GDTAdSdk.init(context, appId);
    }

    @Override
    public boolean isReady() {
        return GDTAdSdk.isInitSuccess();
    }
}
