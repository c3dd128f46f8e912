/*
 * Checks that CustomDialog inflates the layout it is given, and that its loading dialog can be
 * shown and hidden while the dialog itself stays shown.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obraren.sceneadsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void dialogShowsItsLayoutAndItsLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialog dialog = new CustomDialog(activity, R.layout.sceneadsdk_day_reward_exhausted);

        dialog.show();
        dialog.showLoadingDialog();

        assertTrue(dialog.isShowing());
        // The close button id belongs to the passed layout, so finding it shows that this layout
        // became the content view.
        assertNotNull(dialog.getContentView().findViewById(R.id.sceneadsdk_day_reward_close));
        assertTrue(dialog.isLoadingDialogShow());
        dialog.hideLoadingDialog();
        assertFalse(dialog.isLoadingDialogShow());
    }
}
