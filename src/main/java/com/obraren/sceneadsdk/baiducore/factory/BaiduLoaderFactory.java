/*
 * Maps an ad source and a position's ad type to the Baidu loader that will request and show that
 * ad. create first reduces the source to an index, which is 0 only when its source type equals one
 * decoded constant. It then switches on the numeric ad type from the position config, and every
 * matched branch builds its loader from the same six arguments, passed on unchanged. Any other
 * combination yields null, so callers must handle a null loader.
 */
package com.obraren.sceneadsdk.baiducore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.loader.BaiduDeprecatedBannerLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduDisabledNativeLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedInteractionAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFeedVideoAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduFullScreenVideoAd;
import com.obraren.sceneadsdk.baiducore.loader.BaiduInterstitialAdapter;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeFeedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduNativeVideoFeedLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoAdapter;
import com.obraren.sceneadsdk.baiducore.loader.BaiduRewardVideoLoader;
import com.obraren.sceneadsdk.baiducore.loader.BaiduSplashAdapter;

import strings.decode.util.StringDecoder;

public class BaiduLoaderFactory {

    /**
     * Returns a new loader, or null when the source type does not match or the ad type has no
     * branch. Nothing is kept between calls, so each call builds a fresh loader.
     */
    public static AdLoader create(Context context,
                                  AdSource source,
                                  PositionConfigBean.PositionConfigItem positionConfigItem,
                                  IAdListener adListener,
                                  AdWorkerParams params,
                                  String positionId){
        // A null source is replaced by an empty type string instead of being dereferenced.
        String sourceType = source != null ? source.getSourceType() : "";
        // A null position config gives -1, which no ad-type case handles, so the method returns
        // null for it.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;

        // Starts at -1, a value the outer switch has no case for; only a matching source type sets
        // it to 0.
        int sourceIndex = -1;
        if (sourceType.equals(StringDecoder.decode(""))) {
            sourceIndex = 0;
        }
        // The outer switch has a single case, so any sourceIndex other than 0 drops straight to
        // the final return.
        switch (sourceIndex) {
            case 0:
                // Each case returns directly, so no break is needed, and an unlisted ad type such
                // as 1 or 15 leaves this switch and the outer one and reaches the null return. For
                // example, a matching source with ad type 6 returns a BaiduRewardVideoLoader,
                // while ad type 11 returns a BaiduRewardVideoAdapter.
                switch (adType) {
                    case 2:
                        // The numeric codes come from the position config, not from the source;
                        // the source only decides whether any branch is reachable.
                        return new BaiduSplashAdapter(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 3:
                        return new BaiduNativeFeedLoader(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 4:
                        // Ad type 4 builds the feed loader, which requests feed ads through the
                        // Baidu native manager.
                        return new BaiduFeedLoader(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 5:
                        return new BaiduNativeVideoFeedLoader(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 6:
                        return new BaiduRewardVideoLoader(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 7:
                        return new BaiduDeprecatedBannerLoader(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 8:
                        return new BaiduFeedInteractionAd(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 9:
                        return new BaiduDisabledNativeLoader(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 10:
                        return new BaiduInterstitialAdapter(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 11:
                        return new BaiduRewardVideoAdapter(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 12:
                        return new BaiduFeedVideoAd(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 13:
                        return new BaiduFeedAd(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                    case 14:
                        return new BaiduFullScreenVideoAd(context,
                                source,
                                positionConfigItem,
                                adListener,
                                params,
                                positionId);
                }
        }
        // Reached for an unmatched source type, an unlisted ad type or a null config.
        return null;
    }
}
