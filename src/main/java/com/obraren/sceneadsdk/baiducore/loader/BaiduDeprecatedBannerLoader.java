/*
 * Puts a banner entry in the loader chain that never requests an ad. As soon as loading starts, it
 * records a failure with code -100 and hands control to the next loader. If it is shown anyway, it
 * only makes the worker's banner container visible. It also reports that it does not support
 * caching.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import strings.decode.util.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class BaiduDeprecatedBannerLoader extends AdLoader {


    private final AtomicBoolean flag = new AtomicBoolean(false);

    public BaiduDeprecatedBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String from) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, from);
    }

    @Override
    protected void loadAfterInit() {
        // The code is passed as given to the two-argument form of loadFailStat.
        int code = -100;
        String msg = StringDecoder.decode("");
        // The failure is recorded before loadNext, so the statistic is tied to this source before
        // control leaves it.
        loadFailStat(code, msg);
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        // Requires params and its banner container to be non-null; neither is checked here.
        params.getBannerContainer().setVisibility(View.VISIBLE);
    }



    @Override
    public void destroy() {
        super.destroy();

    }


    @Override
    public boolean isSupportCache() {
        // Returning false reports this loader as not cacheable, so a cached result from it is
        // never offered.
        return false;
    }
}
