/*
 * Checks which page DayRewardDialog shows for an AdModuleExcitationBean. Awards left give the
 * available page with the count. No awards left give the exhausted page of the bean's style. The
 * close buttons of the two exhausted styles differ in whether they finish the activity.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obraren.sceneadsdk.DayRewardAvailableView;
import com.obraren.sceneadsdk.DayRewardExhaustedStyleOneView;
import com.obraren.sceneadsdk.DayRewardExhaustedView;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayRewardDialogTest {
    private Activity activity;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets only the two fields the dialog chooses by: the usable award count and the bounced
     * style.
     */
    private static AdModuleExcitationBean bean(int usable, int style) {
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setUsableAwardCount(usable);
        bean.setBouncedStyle(style);
        return bean;
    }

    @Test
    public void awardsLeftShowTheAvailablePageWithTheirCount() {
        DayRewardDialog dialog = new DayRewardDialog(activity);
        dialog.show(bean(3, 0));

        assertTrue(dialog.getContentView() instanceof DayRewardAvailableView);
        String count = ((TextView) dialog.findViewById(R.id.sceneadsdk_day_reward_count)).getText().toString();
        // The count is checked by containment, since the text may surround the number with other
        // words.
        assertTrue(count, count.contains("3"));
    }

    @Test
    public void noAwardsLeftShowTheExhaustedPageOfItsStyle() {
        DayRewardDialog styleOne = new DayRewardDialog(activity);
        styleOne.show(bean(0, 1));
        DayRewardDialog plain = new DayRewardDialog(activity);
        plain.show(bean(0, 0));

        assertTrue(styleOne.getContentView() instanceof DayRewardExhaustedStyleOneView);
        assertTrue(plain.getContentView() instanceof DayRewardExhaustedView);
    }

    @Test
    public void closeButtonsCloseTheDialogAndStyleOneLeavesThePage() {
        // The plain dialog is checked first. Once the style-one close finishes the activity,
        // isFinishing stays true and could no longer show that the plain close left the page open.
        DayRewardDialog plain = new DayRewardDialog(activity);
        plain.show(bean(0, 0));
        plain.findViewById(R.id.sceneadsdk_day_reward_close).performClick();
        assertFalse(plain.isShowing());
        assertFalse(activity.isFinishing());

        DayRewardDialog styleOne = new DayRewardDialog(activity);
        styleOne.show(bean(0, 1));
        styleOne.findViewById(R.id.sceneadsdk_day_reward_close).performClick();
        assertFalse(styleOne.isShowing());
        assertTrue(activity.isFinishing());
    }
}
