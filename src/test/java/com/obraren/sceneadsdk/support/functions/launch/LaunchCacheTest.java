/*
 * Starts the SDK with only a product id, asks LaunchCache to launch id 0, and expects exactly one
 * toast and no started activity. Robolectric's shadows record both toasts and activity starts, so
 * the test needs no real screen.
 */
package com.obraren.sceneadsdk.support.functions.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchCacheTest {

    @Test
    public void unknownLaunchIdToastsAndOpensNothing() throws Exception {
        SdkTestSupport.forgetStart();
        AdConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().prdId("10001").build());

        LaunchCache.getInstance(RuntimeEnvironment.getApplication()).launchById(0);

        assertEquals(1, ShadowToast.shownToastCount());
        // getNextStartedActivity reads the intents recorded from startActivity calls; null means
        // nothing was launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
