/*
 * Runs AdWorker end to end against a local SdkServer with no saved position config, so the worker
 * has to fetch it from the server. Before each test the start is reset and any custom loader
 * factory is cleared so the built-in platform loaders run. An activity is built with a FrameLayout
 * as banner container, and AdConfig is initialised with gdtAppId and vivoAppId pointing at the
 * server host. The host listener records callbacks in order and keeps the last failure message.
 * load returns once the first callback, loaded or failed, has arrived.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.CustomLoaderFactory;
import com.obraren.sceneadsdk.MainLooperWait;
import com.obraren.sceneadsdk.RecordingAdListener;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.server.SdkServer;

/**
 * Positions whose config no one saved: the AdWorker fetches it from the SDK's server (its stand-in), and the GDT
 * slots it names load and show.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    private SdkServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * Written by onAdFailed; stays null when no failure is reported.
     */
    private String failure;
    private final RecordingAdListener host = new RecordingAdListener() {
        @Override
        public void onAdFailed(String msg) {
            super.onAdFailed(msg);
            // The message is kept after the recording call, so the test can check its error code.
            failure = msg;
        }
    };

    @Before
    public void start() throws Exception {
        SdkTestSupport.forgetStart();
        // A factory left by another test, such as one from ScriptedLoaders.install, would
        // otherwise replace the platform loaders.
        CustomLoaderFactory.setFactory(null);
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.init(activity.getApplication(), SceneAdParams.builder().prdId("10001").gdtAppId("1101152570")
                .vivoAppId("30002").forceNatureUser(true).serverHost(server.host()).build());
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stop() {
        server.stop();
    }

    private AdWorker load(String position) throws InterruptedException {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        AdWorker worker = new AdWorker(activity, position, params, host);
        worker.load();
        // Waits only for the first callback. Callers then call show on a worker that has either
        // loaded or failed.
        assertTrue(MainLooperWait.until(() -> !host.heard.isEmpty()));
        return worker;
    }

    @Test
    public void positionConfigComesFromTheServerAndItsAdShows() throws Exception {
        AdWorker worker = load("1001");
        worker.show(activity);

        assertEquals(Arrays.asList("loaded", "showed", "video finished", "stimulated", "rewarded", "closed"),
                host.heard);
        // The fetched config is also saved. ConfigCache afterwards returns it with the strategy id
        // the server gave position 1001.
        assertEquals("stg-1001", ConfigCache.loadPositionConfig("1001").getStgId());
    }

    @Test
    public void positionTheServerDoesNotKnowFailsWithItsErrorCode() throws Exception {
        load("9999");

        assertEquals(Arrays.asList("failed"), host.heard);
        // The server's error code for an unknown position is carried inside the failure message.
        assertTrue(failure, failure.contains(String.valueOf(SdkServer.UNKNOWN_POSITION)));
    }

    @Test
    public void bidThatTheServerPricesHigherBeatsTheWaterfallFill() throws Exception {
        // Waits until init has cached the global config, so the worker loads position 2001 with
        // that config already available.
        assertTrue(MainLooperWait.until(() -> ConfigCache.loadGlobalConfig() != null));

        AdWorker worker = load("2001");
        worker.show(activity);

        assertEquals(Arrays.asList("loaded", "showed"), host.heard);
        // The bidding slot, priced by the server at 4.5, wins over the waterfall fill. Its view is
        // the only child added to the container.
        assertEquals("gdt-bid-2001", worker.getSucceedLoader().getPositionId());
        assertEquals(4.5, worker.getSucceedLoader().getEcpm(), 0.001);
        assertEquals(1, container.getChildCount());
    }
}
