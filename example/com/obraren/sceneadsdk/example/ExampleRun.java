/*
 * Launches ExampleActivity under Robolectric with the started server's host in its intent, then
 * waits until the page ends itself.
 */
package com.obraren.sceneadsdk.example;

import android.content.Intent;

import com.obraren.sceneadsdk.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.SdkServer;

/**
 * Runs the example host app under Robolectric against the SDK's server stand-in (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Started first so its host can go into the intent the activity reads in onCreate.
        SdkServer server = SdkServer.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                    .putExtra("serverHost", server.host());
            // setup() drives the activity through onCreate and onward, which starts SDK init and
            // the ad load.
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            // Ends once the page has called finish(), which only the coin callbacks do.
            MainLooperWait.until(activity::isFinishing);
        } finally {
            // Stopped in finally, so a failed setup or wait never leaves the server running.
            server.stop();
        }
    }
}
