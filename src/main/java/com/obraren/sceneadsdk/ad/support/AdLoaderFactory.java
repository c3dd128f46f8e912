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
        String sourceType = platformInfo != null ? platformInfo.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        if (sourceType.equals(StringDecoder.decode("cWZ8"))) {
            switch (adType) {
                case 1:
                    return new AdType1Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 2:
                    return new AdType2Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 4:
                    return new AdType4Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 5:
                    return new AdType5Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 6:
                    return new AdType6Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 7:
                    return new SplashAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 8:
                    return new DrawFeedAdSource(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 12:
                    return new AdType12Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 15:
                    return new AdType15Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 16:
                    return new AdType16Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 17:
                    return new AdType17Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 20:
                    return new AdType20Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 21:
                    return new AdType21Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 22:
                    return new AdType22Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 23:
                    return new AdType23Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 25:
                    return new AdType25Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 26:
                    return new AdType26Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                case 27:
                    return new AdType27Source(context, platformInfo, positionConfigItem, adListener, params, adUnionName);
                default:
                    break;
            }
        }
        return null;
    }
}
