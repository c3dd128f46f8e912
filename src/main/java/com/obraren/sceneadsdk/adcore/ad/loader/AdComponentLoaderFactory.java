package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaishouSource;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The table of the ad platforms in this build.
 */
public class AdComponentLoaderFactory {
    private static final List<Supplier<AdSource>> PLATFORMS =
            Arrays.asList(CSJSource::new, GDTSource::new, BaiduSource::new, KuaishouSource::new);

    /**
     * A new source of the platform whose type is the id, or null when this build has none.
     */
    public static AdSource tryCreateAdSource(String platformId) {
        for (Supplier<AdSource> platform : PLATFORMS) {
            AdSource source = platform.get();
            if (source.getSourceType().equals(platformId)) {
                return source;
            }
        }
        return null;
    }
}
