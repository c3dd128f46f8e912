/*
 * init passes the host's Baidu app id from SceneAdParams to BDAdConfig.init. isReady reports
 * BDAdConfig.isInitSuccess, so readiness follows the Baidu SDK's own result.
 */
package com.obraren.sceneadsdk.baiducore;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The Baidu platform: starts its SDK with the host's app id.
 */
public class BaiduSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        BDAdConfig.init(context, params.getBaiduAppId());
    }

    @Override
    public boolean isReady() {
        return BDAdConfig.isInitSuccess();
    }
}
