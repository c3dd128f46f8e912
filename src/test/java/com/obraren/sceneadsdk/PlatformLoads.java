/*
 * Test helpers that drive one ad slot, or one whole position, the way a host would, and collect
 * what a RecordingAdListener hears. loadAndShow builds a loader straight from the factory for a
 * single slot of the given type and id. loadAndShowAt saves a position config in the cache and
 * runs a real AdWorker over it. Both idle Robolectric's main looper after each step, so posted
 * callbacks arrive before the next step.
 */
package com.obraren.sceneadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One slot of a platform, as AdComponentLoaderFactory hands its source to the platform's factory: loaded, and shown
 * once loaded, with the main looper idled after each step. Returns what the host heard.
 */
public final class PlatformLoads {

    private PlatformLoads() {
    }

    public static List<String> loadAndShow(Activity activity, AdSource source, int adType, String adId,
                                           ViewGroup container) {
        // Only the ad type and the id are set; platform, priority and the other fields keep their
        // defaults.
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(adId);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        RecordingAdListener host = new RecordingAdListener();

        AdLoader loader = AdComponentLoaderFactory.createLoader(activity, source, item, host, params, "position");
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        // Show runs only after a load callback has been heard, so a slot that never loaded is
        // never shown.
        if (host.heard.contains("loaded")) {
            loader.show(activity);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host.heard;
    }

    /**
     * A position whose config the server can't send but the SDK saved, loaded and shown by an AdWorker as a host
     * does.
     */
    public static AdWorker loadAndShowAt(Activity activity, ViewGroup container, RecordingAdListener host,
                                         String position, PositionConfigBean.PositionConfigItem... slots) {
        PositionConfigBean config = new PositionConfigBean();
        // The stgId is derived from the position, for example "stg-home" for "home".
        config.setStgId("stg-" + position);
        config.setEcpmLimit(Integer.MAX_VALUE);
        config.setAdConfig(new ArrayList<>(Arrays.asList(slots)));
        ConfigCache.savePositionConfig(position, config);
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, position, params, host);
        worker.load();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike loadAndShow, this runs show whether or not the load succeeded.
        worker.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The worker is returned so the caller can destroy it or inspect it after showing.
        return worker;
    }
}
