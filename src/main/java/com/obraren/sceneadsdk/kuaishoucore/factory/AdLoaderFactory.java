/*
 * Picks the Kuaishou loader class for one ad position. A loader is returned only when the source
 * type equals the decoded name; the position's ad type then selects the concrete class, and every
 * other case yields null.
 */
package com.obraren.sceneadsdk.kuaishoucore.factory;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.kuaishoucore.ads.FeedAdWorker;
import com.obraren.sceneadsdk.kuaishoucore.ads.DrawAdWorker;
import com.obraren.sceneadsdk.kuaishoucore.ads.FullScreenVideoAdWorker;
import com.obraren.sceneadsdk.kuaishoucore.ads.InterstitialAd;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouFullScreenVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.ads.KuaishouRewardVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.ads.NativeAdWorker;
import com.obraren.sceneadsdk.kuaishoucore.ads.SplashAdWorker;

/**
 * 快手广告加载器工厂
 *
 */
public class AdLoaderFactory {
    /**
     * The first parameter, despite its name, is the Context passed on to each loader, and the
     * AdWorkerParams argument is passed on as is.
     */
    public static AdLoader create(Context appInfo, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams listener, String posId) {
        // A null source becomes an empty type and a null config becomes -1, so equals never runs
        // on null and -1 falls to the default branch.
        String sourceType = source != null ? source.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        if (sourceType.equals(StringDecoder.decode(""))) {
            // Mapping: 1 reward video, 2 FullScreenVideoAdWorker, 3 KuaishouFullScreenVideoLoader,
            // 4 splash, 5 feed, 7 draw, 9 interstitial, 10 native. Types 6 and 8, and any unlisted
            // value, break out and return null.
            switch (adType) {
                case 1:
                    return new KuaishouRewardVideoLoader(appInfo, source, positionConfigItem, adListener, listener, posId);
                case 2:
                    return new FullScreenVideoAdWorker(appInfo, source, positionConfigItem, adListener, listener, posId);
                case 3:
                    return new KuaishouFullScreenVideoLoader(appInfo, source, positionConfigItem, adListener, listener, posId);
                case 4:
                    return new SplashAdWorker(appInfo, source, positionConfigItem, adListener, listener, posId);
                case 5:
                    return  new FeedAdWorker(appInfo, source, positionConfigItem, adListener, listener, posId);
                case 7:
                    return new DrawAdWorker(appInfo, source, positionConfigItem, adListener, listener, posId);
                case 9://插屏
                    return new InterstitialAd(appInfo, source, positionConfigItem, adListener, listener, posId);
                case 10:
                    return new NativeAdWorker(appInfo, source, positionConfigItem, adListener, listener, posId);
                default:
                    break;
            }
        }

        // Null means no Kuaishou loader fits this source and position, and callers must handle it.
        return null;
    }
}
