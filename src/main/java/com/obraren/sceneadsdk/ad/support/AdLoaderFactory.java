/*
 * Maps an ad source and a position's ad type to the loader class that handles it. create first
 * turns null inputs into an empty source type and ad type -1. It switches on the ad type only when
 * the source type equals one decoded constant. Any other source, and any ad type without a case,
 * yields null, so callers must null-check. Several ad types share one loader class, and every
 * loader receives the same six arguments unchanged.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 广告加载器工厂。
 *
 * 根据广告源类型与广告类型创建对应的加载器实例。
 *
 */
public class AdLoaderFactory {
    /**
     * 创建广告加载器。
     *
     * @param context 上下文
     * @param platformInfo 广告源配置（含来源类型）
     * @param positionConfigItem 广告位配置（含广告类型等）
     * @param adListener 统一广告生命周期回调
     * @param params 广告加载参数
     * @param adUnionName 广告位名称
     * @return 对应类型的加载器；不支持或不匹配时返回 null
     */
    public static AdLoader create(Context context, AdSource platformInfo, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String adUnionName) {
        // Substituting an empty string for a null platformInfo keeps the equals call below from
        // throwing.
        String sourceType = platformInfo != null ? platformInfo.getSourceType() : "";
        // -1 matches no case, so a null position config ends at the default branch and the method
        // returns null.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // Only this one source type is handled; the comparison is an exact, case-sensitive equals
        // against the decoded constant.
        if (sourceType.equals(StringDecoder.decode("cWZ8"))) {
            switch (adType) {
                // Types 1 and 15 both build InteractionAdAdapter, so changing one case leaves the
                // other as it is.
                case 1:
                    return new InteractionAdAdapter(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 2:
                    return new ToutiaoRewardVideoAd(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 4:
                    return new ToutiaoFeedAd(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 5:
                    return new ToutiaoFullScreenVideoAd(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 6:
                    return new ToutiaoNativeAd(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 7:
                    return new SplashAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 8:
                    return new DrawFeedAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 12:
                    return new ExpressAdAdapter(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 15:
                    return new InteractionAdAdapter(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 16:
                    return new BannerExpressAdAdapter(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 17:
                    return new ExpressDrawFeedAdAdapter(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                // Types 20 and 23 both build ExpressBannerAd, and types 22 and 27 both build
                // InteractionAdSource.
                case 20:
                    return new ExpressBannerAd(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 21:
                    return new NativeFeedAd(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 22:
                    return new InteractionAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 23:
                    return new ExpressBannerAd(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 25:
                    return new FullVideoAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 26:
                    return new RewardVideoAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 27:
                    return new InteractionAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                // Unlisted types such as 0, 3, 9, 10, 11, 13, 14, 18, 19, 24 or anything above 27
                // fall through to the null return.
                default:
                    break;
            }
        }
        // Reached for an unmatched source type, an unlisted ad type, or null platformInfo or
        // positionConfigItem.
        return null;
    }
}
