/*
 * Tests CSJ ads in two ways. Whole positions run through an AdWorker after a saved secure value
 * registers the CSJ app id with SourceManager. Single slots are built straight from CSJSource, one
 * for each ad type. The reward test checks the full callback sequence; the others check that
 * loading and then showing come first.
 */
package com.obraren.sceneadsdk.ad.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.CustomLoaderFactory;
import com.obraren.sceneadsdk.PlatformLoads;
import com.obraren.sceneadsdk.RecordingAdListener;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.csjcore.CSJSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import strings.decode.util.StringDecoder;

/**
 * CSJ ads: through an AdWorker once the server's CSJ app id registered the platform, and through ad/support's
 * factory for each ad type it maps.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjAdsTest {
    /**
     * Passed through StringDecoder like the SDK's own platform names. The slots and the saved
     * secure value use this same value, so the platform they name matches.
     */
    private static final String CSJ = StringDecoder.decode("cWZ8");
    private Activity activity;
    private FrameLayout container;

    @Before
    public void start() throws Exception {
        SdkTestSupport.forgetStart();
        // Passes null to CustomLoaderFactory, so a factory set by another test doesn't carry over
        // into this one.
        CustomLoaderFactory.setFactory(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // forgetStart, above, has already cleared the previous test's instance, so this init
        // starts from none.
        AdConfig.init(activity.getApplication(), SceneAdParams.builder().prdId("10001").csjAppId("5001121")
                .forceNatureUser(true).build());
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private static PositionConfigBean.PositionConfigItem slot(int adType, String codeId, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(CSJ);
        item.setAdType(adType);
        item.setAdId(codeId);
        item.setPriorityS(priority);
        return item;
    }

    private List<String> loadAndShowAt(String position, PositionConfigBean.PositionConfigItem... slots) {
        // The secure value is a JSON array of platform and app id pairs. checkDynamicIds then
        // reads it, so SourceManager registers the platform before the AdWorker looks for it.
        ConfigCache.saveSecureValue("[{\"platform\":\"" + CSJ + "\",\"appId\":\"5001121\"}]");
        SourceManager.getInstance().checkDynamicIds();
        RecordingAdListener host = new RecordingAdListener();
        PlatformLoads.loadAndShowAt(activity, container, host, position, slots);
        return host.heard;
    }

    @Test
    public void rewardVideoAtAPositionThatNamesCsj() {
        assertEquals(Arrays.asList("loaded", "showed", "video finished", "stimulated", "rewarded", "closed"),
                loadAndShowAt("csj-reward", slot(2, "945000002", 1)));
    }

    @Test
    public void emptyCodeIdFailsOverToTheNextSlot() {
        // The first slot, type 20 with an empty code id at priority 1, is expected to fail; the
        // type 5 slot at priority 2 must then load and show.
        List<String> heard = loadAndShowAt("csj-failover", slot(20, "", 1), slot(5, "945000005", 2));

        // Only the first two events are fixed; closed may come later among other events, so it is
        // checked by containment.
        assertEquals(heard.toString(), Arrays.asList("loaded", "showed"), heard.subList(0, 2));
        assertTrue(heard.toString(), heard.contains("closed"));
    }

    @Test
    public void everyMappedTypeLoadsAndShows() {
        for (int adType : new int[]{1, 2, 4, 5, 6, 7, 8, 12, 15, 16, 17, 20, 21, 22, 23, 25, 26, 27}) {
            container.removeAllViews();
            // Each type gets the code id "9450000" followed by its number, for example "94500001"
            // for type 1 and "945000020" for type 20. The container is cleared first so one type's
            // views don't stay for the next.
            List<String> heard = PlatformLoads.loadAndShow(activity, new CSJSource(), adType, "9450000" + adType,
                    container);
            // The message names the type and what it heard, so a failure shows which type broke.
            assertEquals(adType + " " + heard, Arrays.asList("loaded", "showed"), heard.subList(0, 2));
        }
    }
}
