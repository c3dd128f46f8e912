/*
 * Each test makes a fresh start through the loadAndShow helper. The helper sets up an activity,
 * runs AdConfig.init with the given Kuaishou app id, sets a new FrameLayout as content, and loads
 * and shows one KuaishouSource ad of the given type. It returns the callback names heard, in
 * order, and leaves container pointing at the latest run's container, so loops over ad types check
 * each type's own run. The last test starts the SDK with empty ids to see a load fail.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.obraren.sceneadsdk.PlatformLoads;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Kuaishou ads through the platform's own factory, as AdComponentLoaderFactory hands a Kuaishou source to it.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouAdsTest {
    /**
     * Replaced on each loadAndShow; child counts read the container of the latest run.
     */
    private FrameLayout container;

    private List<String> loadAndShow(String kuaiShouAppId, int adType) throws Exception {
        SdkTestSupport.forgetStart();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.init(activity.getApplication(), SceneAdParams.builder().prdId("10001")
                .kuaiShouAppId(kuaiShouAppId).forceNatureUser(true).build());
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The code id is "5000000" followed by the ad type, so type 9 gives "50000009".
        return PlatformLoads.loadAndShow(activity, new KuaishouSource(), adType, "5000000" + adType, container);
    }

    @Test
    public void rewardVideoRewards() throws Exception {
        assertEquals(Arrays.asList("loaded", "showed", "video finished", "stimulated", "rewarded", "closed"),
                loadAndShow("90010", 1));
    }

    @Test
    public void fullScreenVideosPlayAndClose() throws Exception {
        // Types 2 and 3 fix only the first event; the others must appear in any order, and extra
        // events pass.
        for (int adType : new int[]{2, 3}) {
            List<String> heard = loadAndShow("90010", adType);
            assertEquals(heard.toString(), "loaded", heard.get(0));
            assertTrue(heard.toString(), heard.containsAll(Arrays.asList("showed", "video finished", "closed")));
        }
    }

    @Test
    public void splashLandsInTheContainer() throws Exception {
        List<String> heard = loadAndShow("90010", 4);

        assertEquals(Arrays.asList("loaded", "showed", "closed"), heard);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void feedDrawAndNativeShowInTheContainer() throws Exception {
        for (int adType : new int[]{5, 7, 10}) {
            List<String> heard = loadAndShow("90010", adType);
            // Only the first two events are fixed; the message carries the ad type, so a failure
            // names the type that broke.
            assertEquals(adType + " " + heard, Arrays.asList("loaded", "showed"), heard.subList(0, 2));
            assertEquals(1, container.getChildCount());
        }
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        List<String> heard = loadAndShow("90010", 9);

        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("loaded", "showed", "closed")));
    }

    @Test
    public void loadBeforeTheSdkIsReadyFails() throws Exception {
        // KsAdSDK.init gets an empty app id on an activity never set up, and the helper then
        // passes an empty Kuaishou id too; the load must end in a single failed, with nothing
        // loaded or shown.
        KsAdSDK.init(Robolectric.buildActivity(Activity.class).get(), "");

        assertEquals(Arrays.asList("failed"), loadAndShow("", 1));
    }
}
