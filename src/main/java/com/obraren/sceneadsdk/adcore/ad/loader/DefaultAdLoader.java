/*
 * Gives a slot an AdLoader that fails every load and every show. A slot with nothing behind it
 * still answers through the usual failure path instead of staying silent.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The loader of a slot that no factory could make: it fails at once.
 */
public class DefaultAdLoader extends AdLoader {

    public DefaultAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, listener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // Reports the failure first and then calls loadNext. This loader never fills, so every
        // load of it ends this way.
        loadFailStat("no loader for the slot");
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing was ever loaded, so a show can only tell the listener it failed.
        adListener.onAdShowFailed();
    }
}
