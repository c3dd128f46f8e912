/*
 * Checks what AdConfig.init sets up in SourceManager. The tests cover which ad source a platform
 * key resolves to depending on the app ids in SceneAdParams, that SourceManager refuses use before
 * any start, and how generateTargetAdSource maps a known and an unknown platform name.
 * SdkTestSupport.forgetStart runs before each test, so every init behaves as a first start.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.InnerAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.UnavailableAdSource;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.decode.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Before
    public void forgetStart() throws Exception {
        SdkTestSupport.forgetStart();
    }

    /**
     * Every test starts with the test application, so AdConfig.getApplication can be compared to
     * it by identity.
     */
    private static void start(SceneAdParams params) {
        AdConfig.init(RuntimeEnvironment.getApplication(), params);
    }

    @Test
    public void startRegistersAndPreloadsThePlatformOfTheGivenIds() {
        // With a gdtAppId given, the source looked up must be a GDTSource that is already ready.
        // This means init both registers and preloads it.
        start(SceneAdParams.builder().gdtAppId("1101152570").oppoAppId("30001").build());

        AdSource source = SourceManager.getInstance().getAdSource(StringDecoder.decode(""));
        assertTrue(source instanceof GDTSource);
        assertTrue(source.isReady());
        assertSame(RuntimeEnvironment.getApplication(), AdConfig.getApplication());
    }

    @Test
    public void platformWithoutIdIsNotRegistered() {
        // With no platform ids, the same lookup yields an InnerAdSource rather than a registered
        // platform source.
        start(SceneAdParams.builder().forceNatureUser(true).build());

        AdSource source = SourceManager.getInstance().getAdSource(StringDecoder.decode(""));
        assertTrue(source instanceof InnerAdSource);
    }

    @Test
    public void sourceManagerBeforeTheStartThrows() {
        // No init runs in this test, so getInstance throws a RuntimeException instead of returning
        // a manager.
        assertThrows(RuntimeException.class, SourceManager::getInstance);
    }

    @Test
    public void platformIdsPickTheirSourceOrAnUnavailableOne() {
        start(SceneAdParams.builder().build());

        assertTrue(SourceManager.getInstance().generateTargetAdSource(StringDecoder.decode("cWZ8")) instanceof CSJSource);
        // An unknown platform name yields an UnavailableAdSource rather than null.
        assertTrue(SourceManager.getInstance().generateTargetAdSource("no-such-platform") instanceof UnavailableAdSource);
    }
}
