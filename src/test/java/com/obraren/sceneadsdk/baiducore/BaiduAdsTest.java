/*
 * Loads and shows each ad type through a BaiduSource with PlatformLoads.loadAndShow, which returns
 * the host callbacks heard, in order. Each call sets a new FrameLayout as the activity content, so
 * the container only ever holds views of the current type. Types are plain ints: 2 puts a splash
 * view in the container, 6 rewards, and 10, 11 and 14 show and close. 3, 4, 5, 12 and 13 are feed
 * ads whose view gets clicked, and 7 and 9 fail. Ad codes are "700" followed by the type.
 */
package com.obraren.sceneadsdk.baiducore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.PlatformLoads;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Baidu ads through BaiduLoaderFactory, as AdComponentLoaderFactory hands a Baidu source to it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void start() throws Exception {
        SdkTestSupport.forgetStart();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.init(activity.getApplication(), SceneAdParams.builder().prdId("10001")
                .baiduAppId("e866cfb0").forceNatureUser(true).build());
    }

    /**
     * A new container per call keeps views from earlier types out of later assertions. The ad code
     * for type 6, for example, is "7006".
     */
    private List<String> loadAndShow(int adType) {
        container = new FrameLayout(activity);
        activity.setContentView(container);
        return PlatformLoads.loadAndShow(activity, new BaiduSource(), adType, "700" + adType, container);
    }

    @Test
    public void splashLandsInTheContainer() {
        assertEquals(Arrays.asList("loaded", "showed", "closed"), loadAndShow(2));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void rewardVideoRewards() {
        List<String> heard = loadAndShow(6);

        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("loaded", "showed", "video finished", "closed")));
        // Either reward callback is accepted.
        assertTrue(heard.toString(), heard.contains("rewarded") || heard.contains("stimulated"));
    }

    @Test
    public void fullScreenVideosAndInterstitialShowAndClose() {
        for (int adType : new int[]{10, 11, 14}) {
            List<String> heard = loadAndShow(adType);
            // The type and the heard list go into the message, so a failure shows which type broke
            // and what it reported.
            assertTrue(adType + " " + heard, heard.containsAll(Arrays.asList("loaded", "showed", "closed")));
        }
    }

    @Test
    public void feedAdsShowTheirDataAndReportClicks() {
        for (int adType : new int[]{3, 4, 5, 12, 13}) {
            List<String> heard = loadAndShow(adType);
            // Feed ads report only loaded and showed before any click, and do not close on their
            // own.
            assertEquals(adType + " " + heard, Arrays.asList("loaded", "showed"), heard);
            View ad = container.getChildAt(0);
            // The clickable view inside the feed layout is not fixed, so the first view with a
            // listener is searched for.
            clickFirstClickable(ad);
            // heard is the same list the load returned, so the click's callback appears at its
            // end.
            assertEquals(adType + " " + heard, "clicked", heard.get(heard.size() - 1));
        }
    }

    @Test
    public void disabledTypesFail() {
        assertEquals(Arrays.asList("failed"), loadAndShow(7));
        assertEquals(Arrays.asList("failed"), loadAndShow(9));
    }

    /**
     * Searches depth-first, visiting children in index order, and performs at most one click. It
     * returns true at the first view that has a click listener, and false when nothing below has
     * one.
     */
    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
