/*
 * Drives AdWorker end to end over position configs saved in ConfigCache, with ScriptedLoaders
 * installed; their log records every load, show, win and loss. As the expected logs show, a slot's
 * name scripts its loader: empty- slots fail, fill- slots fill and hang- slots never answer. The
 * tests cover waterfall layers, bidding, a mix of the two, reuse of unshown ads from the position
 * cache and from the shared pool, show limits, unknown platforms and timeouts.
 */
package com.obraren.sceneadsdk.adcore.core;

import static com.obraren.sceneadsdk.adcore.core.ScriptedLoaders.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.RecordingAdListener;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerTest {
    private ScriptedLoaders loaders;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // forgetStart comes before init so that init builds a fresh instance instead of meeting
        // the previous test's.
        SdkTestSupport.forgetStart();
        AdConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().prdId("10001").build());
        loaders = ScriptedLoaders.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waterfall slots go in as the ad config and bidding slots as the bid configs; the stgId is
     * derived from the position, for example "stg-p-bid".
     */
    private static void savePosition(String position, PositionConfigBean.PositionConfigItem[] waterfall,
                                     PositionConfigBean.PositionConfigItem... bids) {
        PositionConfigBean config = new PositionConfigBean();
        config.setStgId("stg-" + position);
        config.setEcpmLimit(Integer.MAX_VALUE);
        config.setAdConfig(new ArrayList<>(Arrays.asList(waterfall)));
        config.setBidConfigs(new ArrayList<>(Arrays.asList(bids)));
        ConfigCache.savePositionConfig(position, config);
    }

    /**
     * Load and show run back to back with no looper idling, and the tests assert right after,
     * expecting the callbacks to have been heard already.
     */
    private RecordingAdListener loadAndShow(String position) {
        RecordingAdListener host = new RecordingAdListener();
        AdWorker worker = new AdWorker(activity, position, new AdWorkerParams(), host);
        worker.load();
        worker.show(activity);
        return host;
    }

    @Test
    public void waterfallFallsToTheSecondLayerWhenTheFirstFails() {
        // Layer one's slot is empty, so the worker must go on to layer two, whose fill-2 is the ad
        // shown.
        savePosition("p-waterfall", new PositionConfigBean.PositionConfigItem[]{
                slot("empty-1", 1, 3, false), slot("fill-2", 2, 1, false)});

        RecordingAdListener host = loadAndShow("p-waterfall");

        assertEquals(Arrays.asList("loaded", "showed"), host.heard);
        assertEquals(Arrays.asList("load empty-1", "load fill-2", "show fill-2"), loaders.log);
    }

    @Test
    public void biddingPicksTheHigherEcpmAndTellsTheLoser() {
        // There are no waterfall slots, only two bids: fill-high at 5 beats fill-low at 2, and
        // both the winner and the loser are told whom they faced.
        savePosition("p-bid", new PositionConfigBean.PositionConfigItem[0],
                slot("fill-low", 0, 2, true), slot("fill-high", 0, 5, true));

        RecordingAdListener host = loadAndShow("p-bid");

        assertEquals(Arrays.asList("loaded", "showed"), host.heard);
        assertTrue(loaders.log.toString(), loaders.log.contains("win fill-high over fill-low"));
        assertTrue(loaders.log.toString(), loaders.log.contains("loss fill-low to fill-high"));
        assertTrue(loaders.log.toString(), loaders.log.contains("show fill-high"));
    }

    @Test
    public void waterfallFillAboveTheBidsWinsAndTheBidsLose() {
        // The waterfall slot at 9 outbids the bid at 4, so the bid is told it lost to the
        // waterfall fill, and the waterfall ad is shown.
        savePosition("p-mixed", new PositionConfigBean.PositionConfigItem[]{slot("fill-waterfall", 1, 9, false)},
                slot("fill-bid", 0, 4, true));

        loadAndShow("p-mixed");

        assertTrue(loaders.log.toString(), loaders.log.contains("loss fill-bid to fill-waterfall"));
        assertTrue(loaders.log.toString(), loaders.log.contains("show fill-waterfall"));
    }

    @Test
    public void unshownAdIsTakenFromTheCacheByTheNextWorker() {
        savePosition("p-cache", new PositionConfigBean.PositionConfigItem[]{slot("fill-cached", 1, 2, false)});
        AdWorkerParams firstParams = new AdWorkerParams();
        // Each worker gets its own banner container, so the child counts below show where the ad's
        // view went.
        firstParams.setBannerContainer(new FrameLayout(activity));
        AdWorker first = new AdWorker(activity, "p-cache", firstParams, new RecordingAdListener());
        first.load();
        // Destroyed before showing, so its loaded ad is left for the next worker at this position.
        first.destroy();

        AdWorkerParams secondParams = new AdWorkerParams();
        secondParams.setBannerContainer(new FrameLayout(activity));
        RecordingAdListener second = new RecordingAdListener();
        AdWorker next = new AdWorker(activity, "p-cache", secondParams, second);
        next.load();
        next.show(activity);

        assertEquals(Arrays.asList("loaded", "showed"), second.heard);
        // The whole log holds only one load, which shows the second worker took the cached ad
        // instead of loading again. The child counts show the ad's view left the first container
        // for the second.
        assertEquals(Arrays.asList("load fill-cached", "show fill-cached"), loaders.log);
        assertEquals(0, firstParams.getBannerContainer().getChildCount());
        assertEquals(1, secondParams.getBannerContainer().getChildCount());
    }

    @Test
    public void positionWithoutFetchedOrSavedConfigFails() {
        RecordingAdListener host = loadAndShow("p-unknown");

        // With no config fetched or saved, load reports a failure and show reports one again.
        assertEquals(Arrays.asList("failed", "show failed"), host.heard);
    }

    @Test
    public void reachedShowCountSkipsTheSlot() {
        PositionConfigBean.PositionConfigItem limited = slot("fill-limited", 1, 5, false);
        limited.setRecordShowCountKey("key-limited");
        limited.setMaxShowCount(1);
        PositionConfigBean config = new PositionConfigBean();
        config.setStgId("stg-limited");
        config.setEcpmLimit(3);
        config.setShowLimit(1);
        config.setAdConfig(new ArrayList<>(Arrays.asList(limited)));
        ConfigCache.savePositionConfig("p-limited", config);

        RecordingAdListener first = loadAndShow("p-limited");
        // The first run uses up the single allowed show. The second finds the slot at its limit
        // and, with no other slot, the position fails.
        RecordingAdListener second = loadAndShow("p-limited");

        assertEquals(Arrays.asList("loaded", "showed"), first.heard);
        assertEquals(Arrays.asList("failed", "show failed"), second.heard);
    }

    @Test
    public void slotOfAnUnknownPlatformFails() {
        PositionConfigBean.PositionConfigItem unknown = slot("fill-nowhere", 1, 5, false);
        // No source is registered for this platform name, so no loader is built, which the empty
        // log confirms below.
        unknown.setAdPlatform("no-such-platform");
        savePosition("p-platform", new PositionConfigBean.PositionConfigItem[]{unknown});

        RecordingAdListener host = loadAndShow("p-platform");

        assertEquals(Arrays.asList("failed", "show failed"), host.heard);
        assertTrue(loaders.log.isEmpty());
    }

    @Test
    public void unshownAdAboveTheEcpmThresholdServesAnyPositionOfItsType() {
        saveEcpmThresholdForType7();
        savePositionOfType("p-high", slot("fill-high", 1, 5, false));
        savePositionOfType("p-low", slot("fill-low", 1, 1, false));
        // p-other's own slot is empty, so it can only show an ad from the shared pool.
        savePositionOfType("p-other", slot("empty-other", 1, 9, false));
        // p-low loads first and p-high second, and each is destroyed unshown. With the threshold
        // at 3.0, the assertions expect fill-high at 5 to reach the pool and fill-low at 1 not to.
        for (String position : new String[]{"p-low", "p-high"}) {
            AdWorker worker = new AdWorker(activity, position, new AdWorkerParams(), new RecordingAdListener());
            worker.load();
            worker.destroy();
        }

        RecordingAdListener other = loadAndShow("p-other");
        RecordingAdListener stillEmpty = loadAndShow("p-other");

        assertEquals(Arrays.asList("loaded", "showed"), other.heard);
        // The first p-other run shows fill-high without loading its own slot. The second run loads
        // empty-other, which fails, because fill-low stayed below the threshold and fill-high was
        // already used.
        assertEquals(Arrays.asList("load fill-low", "load fill-high", "show fill-high", "load empty-other"),
                loaders.log);
        assertEquals(Arrays.asList("failed", "show failed"), stillEmpty.heard);
    }

    @Test
    public void cachedAdsOfEqualEcpmAreTakenByPriorityThenWeight() {
        saveEcpmThresholdForType7();
        // fill-first and fill-second are both at 5, above the threshold, and differ only in
        // priority, 1 against 2. p-pool's empty slot makes both runs draw from the pool.
        cacheInOrder(() -> savePositionOfType("p-first", slot("fill-first", 1, 5, false)), "p-first",
                () -> savePositionOfType("p-second", slot("fill-second", 2, 5, false)), "p-second");
        savePositionOfType("p-pool", slot("empty-pool", 1, 9, false));
        loadAndShow("p-pool");
        loadAndShow("p-pool");

        // light and heavy share priority 0 and value 2 and differ only in weight, 1 against 2. The
        // second saved config replaces the first for p-tie before the second worker loads.
        PositionConfigBean.PositionConfigItem light = slot("fill-light", 0, 2, false);
        light.setWeightL(1);
        PositionConfigBean.PositionConfigItem heavy = slot("fill-heavy", 0, 2, false);
        heavy.setWeightL(2);
        cacheInOrder(() -> savePosition("p-tie", new PositionConfigBean.PositionConfigItem[]{light}), "p-tie",
                () -> savePosition("p-tie", new PositionConfigBean.PositionConfigItem[]{heavy}), "p-tie");
        loadAndShow("p-tie");
        loadAndShow("p-tie");

        // Only the show lines are compared, which gives the draw order: fill-first before
        // fill-second by priority, then fill-light before fill-heavy by weight.
        assertEquals(Arrays.asList("show fill-first", "show fill-second", "show fill-light", "show fill-heavy"),
                loaders.log.stream().filter(line -> line.startsWith("show")).collect(Collectors.toList()));
    }

    /**
     * Two workers load, each after its config is saved, and are destroyed in that order: their unshown ads are
     * cached one after the other.
     */
    private void cacheInOrder(Runnable firstConfig, String firstPosition, Runnable secondConfig,
                              String secondPosition) {
        // Both workers load before either is destroyed, so each still holds its own unshown ad to
        // hand back.
        firstConfig.run();
        AdWorker first = new AdWorker(activity, firstPosition, new AdWorkerParams(), new RecordingAdListener());
        first.load();
        secondConfig.run();
        AdWorker second = new AdWorker(activity, secondPosition, new AdWorkerParams(), new RecordingAdListener());
        second.load();
        first.destroy();
        second.destroy();
    }

    @Test
    public void slotThatNeverAnswersTimesOutAndTheNextLayerLoads() {
        savePosition("p-timeout", new PositionConfigBean.PositionConfigItem[]{
                slot("hang-1", 1, 3, false), slot("fill-2", 2, 1, false)});
        RecordingAdListener host = new RecordingAdListener();
        new AdWorker(activity, "p-timeout", new AdWorkerParams(), host).load();

        // Nine seconds in, hang-1 is still awaited and layer two hasn't started. Two seconds later
        // the worker has given up on it and loaded fill-2, so the slot timeout lies between 9 and
        // 11 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(Arrays.asList("load hang-1"), loaders.log);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("load hang-1", "load fill-2"), loaders.log);
        // Only loaded is heard, because show is never called here.
        assertEquals(Arrays.asList("loaded"), host.heard);
    }

    @Test
    public void biddingDecidesWhenItsWaitingLimitEndsWithTheBidsThatCame() {
        // hang-bid would win at 9 but never answers; fill-bid at 2 does answer.
        savePosition("p-bid-wait", new PositionConfigBean.PositionConfigItem[0],
                slot("hang-bid", 0, 9, true), slot("fill-bid", 0, 2, true));
        RecordingAdListener host = new RecordingAdListener();
        new AdWorker(activity, "p-bid-wait", new AdWorkerParams(), host).load();

        // Nothing is heard right after load, because the bidding waits for its limit before
        // deciding.
        assertTrue(host.heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList("loaded"), host.heard);
        // The "over null" in the log entry shows that fill-bid won with no other bid to beat.
        assertTrue(loaders.log.toString(), loaders.log.contains("win fill-bid over null"));
    }

    /**
     * A global config whose ECPM filter sends unshown ads at or above 3.0 to the shared pool; ads of position type 7
     * stay cached for 30 minutes.
     */
    private static void saveEcpmThresholdForType7() {
        GlobalConfigBean global = new GlobalConfigBean();
        GlobalConfigBean.PositionGroupConfig group = new GlobalConfigBean.PositionGroupConfig();
        group.adPositionType = 7;
        group.cacheExpireTime = 30;
        group.waitingLimit = 1000;
        global.configs = Arrays.asList(group);
        global.ecpmFilterEnabled = true;
        global.ecpmThreshold = 3.0;
        ConfigCache.saveGlobalConfig(global);
    }

    private static void savePositionOfType(String position, PositionConfigBean.PositionConfigItem slot) {
        PositionConfigBean config = new PositionConfigBean();
        config.setStgId("stg-" + position);
        config.setEcpmLimit(Integer.MAX_VALUE);
        // Type 7 ties the position to the group that saveEcpmThresholdForType7 saves, so that
        // group's cache time and threshold apply to it.
        config.setAdPositionType(7);
        config.setAdConfig(new ArrayList<>(Arrays.asList(slot)));
        ConfigCache.savePositionConfig(position, config);
    }
}
