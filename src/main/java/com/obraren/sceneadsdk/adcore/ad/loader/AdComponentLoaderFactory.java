/*
 * Maps a platform id to an AdSource, and an AdSource together with a slot config to the AdLoader
 * that loads it. Sources are found by making each candidate in PLATFORMS and comparing its
 * getSourceType with the id. Loaders are found through LOADER_FACTORIES, which is keyed by the
 * exact source class. GDT's entry is a local switch on the slot's ad type; the other platforms use
 * their own factories. A null result means the platform or the ad type has no loader in this
 * build.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.baiducore.factory.BaiduLoaderFactory;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.gdtads.GdtBannerAdLoader;
import com.obraren.sceneadsdk.gdtads.GdtNativeExpressAd;
import com.obraren.sceneadsdk.gdtads.GdtRewardVideoAd;
import com.obraren.sceneadsdk.gdtads.InterstitialAdLoader;
import com.obraren.sceneadsdk.gdtads.NativeAdLoader;
import com.obraren.sceneadsdk.gdtads.RewardVideoAdLoader;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The table of the ad platforms in this build.
 */
public class AdComponentLoaderFactory {
    /**
     * Order matters only for speed: tryCreateAdSource builds candidates in this order and stops at
     * the first match.
     */
    private static final List<Supplier<AdSource>> PLATFORMS =
            Arrays.asList(CSJSource::new, GDTSource::new, BaiduSource::new, KuaishouSource::new);

    /**
     * A new source of the platform whose type is the id, or null when this build has none.
     */
    public static AdSource tryCreateAdSource(String platformId) {
        // Each pass creates a new source and throws away the ones that don't match. For example,
        // looking up the Kuaishou id builds all four sources. A null id matches none, so the
        // result is null.
        for (Supplier<AdSource> platform : PLATFORMS) {
            AdSource source = platform.get();
            if (source.getSourceType().equals(platformId)) {
                return source;
            }
        }
        return null;
    }

    /**
     * The loader of the slot from the source's own platform factory, or null when its platform has none.
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String position) {
        // The lookup uses getClass(), so a subclass of one of the mapped sources finds no entry
        // and gets null.
        PlatformLoaderFactory factory = LOADER_FACTORIES.get(source.getClass());
        return factory != null ? factory.create(context, source, item, listener, params, position) : null;
    }

    private interface PlatformLoaderFactory {
        AdLoader create(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                        IAdListener listener, AdWorkerParams params, String position);
    }

    /**
     * Filled once, in the static block below, and only read after that.
     */
    private static final Map<Class<? extends AdSource>, PlatformLoaderFactory> LOADER_FACTORIES = new HashMap<>();

    static {
        LOADER_FACTORIES.put(CSJSource.class, com.obraren.sceneadsdk.ad.support.AdLoaderFactory::create);
        LOADER_FACTORIES.put(GDTSource.class, AdComponentLoaderFactory::createGdtLoader);
        LOADER_FACTORIES.put(BaiduSource.class, BaiduLoaderFactory::create);
        LOADER_FACTORIES.put(KuaishouSource.class, com.obraren.sceneadsdk.kuaishoucore.factory.AdLoaderFactory::create);
    }

    /**
     * GDT has no factory of its own: its loaders by the slot's ad type.
     */
    private static AdLoader createGdtLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                            IAdListener listener, AdWorkerParams params, String position) {
        // For example, ad type 6 gives GdtRewardVideoAd, types 5 and 7 both give
        // GdtNativeExpressAd, and type 4 gives null, like any type not listed here.
        switch (item.getAdType()) {
            case 3:
                return new NativeAdLoader(context, source, item, listener, params, position);
            case 5:
            case 7:
                return new GdtNativeExpressAd(context, source, item, listener, params, position);
            case 6:
                return new GdtRewardVideoAd(context, source, item, listener, params, position);
            case 9:
                return new InterstitialAdLoader(context, source, item, listener, params, position);
            case 10:
                return new GdtBannerAdLoader(context, source, item, listener, params, position);
            case 11:
                return new RewardVideoAdLoader(context, source, item, listener, params, position);
            default:
                return null;
        }
    }
}
