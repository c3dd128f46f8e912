/*
 * Robolectric tests that start AdConfig with a GDT app id, build one-off position slots and run
 * each through PlatformLoads.loadAndShowAt into a FrameLayout. Each test then checks the callback
 * names a RecordingAdListener heard and what landed in the container. start() runs before every
 * test, so each test gets a fresh config, a set-up activity and an empty container. Each
 * loadAndShow call replaces heard with its own listener's list, so a test that loads twice checks
 * each run on its own.
 */
package com.obraren.sceneadsdk.gdtads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.CustomLoaderFactory;
import com.obraren.sceneadsdk.PlatformLoads;
import com.obraren.sceneadsdk.RecordingAdListener;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import strings.decode.util.StringDecoder;

/**
 * GDT ads through the SDK's own dispatch: the host's GDT app id registers GDTSource, a position's slot of GDT's ad
 * type gets its loader from the GDT row, and the loader loads and shows through the GDT stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtAdsTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void start() throws Exception {
        SdkTestSupport.forgetStart();
        // The factory is static, so setting it to null keeps a factory left by an earlier test
        // from steering these loads.
        CustomLoaderFactory.setFactory(null);
        // the vivo id registers the platform source last, over the SDK's inner one (the ids share one key)
        AdConfig.init(Robolectric.buildActivity(Activity.class).get().getApplication(), SceneAdParams.builder()
                .prdId("10001").gdtAppId("1101152570").vivoAppId("30002").forceNatureUser(true).build());
        // The activity built above only lends its Application to AdConfig.init; this one goes
        // through setup() (create, start, resume) so it can hold the content view the ads land in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * One slot of a position: the ad type, the code id stored as the slot's ad id, and a priority;
     * in loadErrorFailsOverToTheNextSlot the priority-1 slot is tried before the priority-2 one.
     */
    private static PositionConfigBean.PositionConfigItem slot(int adType, String codeId, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(StringDecoder.decode(""));
        item.setAdType(adType);
        item.setAdId(codeId);
        item.setPriorityS(priority);
        return item;
    }

    private AdWorker loadAndShow(String position, PositionConfigBean.PositionConfigItem... slots) {
        // A fresh listener per call, so callbacks of an earlier load never reach the next
        // assertion.
        RecordingAdListener host = new RecordingAdListener();
        heard = host.heard;
        return PlatformLoads.loadAndShowAt(activity, container, host, position, slots);
    }

    /**
     * Callback names of the latest loadAndShow, in the order heard; null until a test loads.
     */
    private List<String> heard;

    @Test
    public void bannerLandsInTheContainer() {
        loadAndShow("gdt-banner", slot(10, "9000101", 1));

        assertEquals(Arrays.asList("loaded", "showed"), heard);
        assertTrue(container.getChildAt(0) instanceof com.qq.e.ads.banner2.UnifiedBannerView);
    }

    @Test
    public void rewardVideoRewardsAndCloses() {
        loadAndShow("gdt-reward", slot(6, "9000106", 1));

        // Only the reward video hears stimulated, between video finished and rewarded; the
        // interstitials below do not.
        assertEquals(Arrays.asList("loaded", "showed", "video finished", "stimulated", "rewarded", "closed"), heard);
    }

    @Test
    public void interstitialsPlayTheirVideoAndClose() {
        loadAndShow("gdt-interstitial", slot(9, "9000109", 1));
        assertEquals(Arrays.asList("loaded", "showed", "video finished", "rewarded", "closed"), heard);

        // heard now holds the new listener's list, so this assertion checks the second load alone.
        loadAndShow("gdt-reward-interstitial", slot(11, "9000111", 1));
        assertEquals(Arrays.asList("loaded", "showed", "video finished", "rewarded", "closed"), heard);
    }

    @Test
    public void nativeAdDataIsShownAsAnInterstitial() {
        AdWorker worker = loadAndShow("gdt-native", slot(3, "9000103", 1));

        assertEquals(Arrays.asList("loaded", "showed"), heard);
        assertNotNull(worker.getSucceedLoader());
    }

    @Test
    public void expressAdRendersInTheContainer() {
        loadAndShow("gdt-express", slot(5, "9000105", 1));

        assertEquals(Arrays.asList("loaded", "showed"), heard);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void loadErrorFailsOverToTheNextSlot() {
        // The empty code id makes the first slot's load fail, and the worker moves on to the
        // priority-2 interstitial slot. The host then hears only that slot's loaded, showed, video
        // finished, rewarded and closed, with no failure reported from the first slot.
        AdWorker worker = loadAndShow("gdt-failover", slot(10, "", 1), slot(9, "9000209", 2));

        assertEquals(Arrays.asList("loaded", "showed", "video finished", "rewarded", "closed"), heard);
        assertTrue(worker.getSucceedLoader() instanceof InterstitialAdLoader);
    }
}
