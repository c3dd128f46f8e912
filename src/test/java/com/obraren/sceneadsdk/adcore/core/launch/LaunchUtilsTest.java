/*
 * Covers page launching. AdConfig.launchPage with a JSON instruction asking for the main page must
 * start the activity class given through mainActivityClass, and LaunchUtils.launch with an empty
 * JSON object must start nothing. CommonWebViewActivity must load the URL passed in its intent
 * extras. Robolectric's shadow application records started intents instead of launching them, so
 * the tests read them back with getNextStartedActivity.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.decode.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class LaunchUtilsTest {

    /**
     * Empty host activity; only its class name is compared with the started intent.
     */
    public static class HostMainActivity extends Activity {
    }

    private Application app;

    @Before
    public void start() throws Exception {
        SdkTestSupport.forgetStart();
        app = RuntimeEnvironment.getApplication();
        // Registers HostMainActivity as the host's main page, which the first test expects
        // launchPage to start.
        AdConfig.init(app, SceneAdParams.builder().mainActivityClass(HostMainActivity.class).build());
    }

    @Test
    public void launchAskingForTheMainPageStartsTheHostClass() throws Exception {
        // Builds a nested object holding a true flag under keys from StringDecoder, then passes it
        // to launchPage as a string.
        String launch = new JSONObject()
                .put(StringDecoder.decode(""), new JSONObject().put(StringDecoder.decode(""), true)).toString();

        AdConfig.launchPage(app, launch);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HostMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void launchThatNoHandlerTakesStartsNothing() {
        // An empty object matches no handler, so no intent is recorded and getNextStartedActivity
        // returns null.
        LaunchUtils.launch(app, "{}");

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void webPageLoadsTheUrlOfItsExtras() {
        Intent intent = new Intent(app, CommonWebViewActivity.class)
                .putExtra(StringDecoder.decode(""), "https://example.org/fuli");

        // setup() drives the activity through its lifecycle up to resume, so its WebView has been
        // given the URL by the time it is read.
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();

        WebView webView = page.findViewById(R.id.sceneadsdk_webview);
        assertEquals("https://example.org/fuli", shadowOf(webView).getLastLoadedUrl());
    }
}
