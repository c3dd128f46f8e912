/*
 * Checks that ADLogPageDebug shows a dialog of per-category log switches, and that clicking the
 * USER_TAG row closes that category in LogConfigManager. The test first confirms the category is
 * open after init. It then builds the page, drains the main looper so the dialog is shown, and
 * clicks the row whose position equals the enum's ordinal.
 */
package com.obraren.sceneadsdk.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.obraren.sceneadsdk.SdkTestSupport;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ADLogPageDebugTest {

    @Test
    public void switchOnTheDebugPageTurnsItsLogCategoryOff() throws Exception {
        SdkTestSupport.forgetStart();
        AdConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().build());
        // The category must start open, otherwise the final assertion would pass without the click
        // doing anything.
        assertFalse(LogConfigManager.getInstance().isClosed(LogConfigE.USER_TAG.getValue()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ADLogPageDebug(activity);

        // The dialog is shown only once the main looper runs; idling it makes getLatestDialog
        // return it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ListView switches = panel.getListView();
        // The test relies on rows following LogConfigE order, so USER_TAG.ordinal() is both the
        // row index and the position passed to the click.
        switches.performItemClick(switches.getChildAt(LogConfigE.USER_TAG.ordinal()), LogConfigE.USER_TAG.ordinal(), 0);
        assertTrue(LogConfigManager.getInstance().isClosed(LogConfigE.USER_TAG.getValue()));
    }
}
