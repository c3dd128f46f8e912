/*
 * Stateless implementation of both service interfaces that delegates to AdConfig for the product
 * and to the AdRecordManager singleton for the counts.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.AdRecordManager;
import com.obraren.sceneadsdk.adcore.core.AdConfig;

/**
 * The SDK's own answers to its modules: the product from the host's params, today's show and click counts; the
 * SDK knows no city.
 */
public class SceneAdServices implements IModuleSceneAdService, ISdkConfigService {

    @Override
    public String getPrdId() {
        return AdConfig.getPrdId();
    }

    @Override
    public String getCity() {
        // Always null, so statistics built from it must handle a missing city.
        return null;
    }

    @Override
    public int getAdShowTimes(Context context) {
        // The context is unused; both counts come from the shared AdRecordManager.
        return AdRecordManager.getInstance().getTotalShowCount();
    }

    @Override
    public int getAdClickTimes(Context context) {
        return AdRecordManager.getInstance().getClickCount();
    }
}
