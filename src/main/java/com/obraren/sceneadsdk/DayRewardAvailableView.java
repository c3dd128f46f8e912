/*
 * Inflates the available-awards layout through DayRewardView, and on each bindData rewires the
 * jump button to hand the bean's link to the host.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * Awards are left: the button takes the user to the reward.
 */
public class DayRewardAvailableView extends DayRewardView {

    public DayRewardAvailableView(Context context, AttributeSet attrs, DayRewardHost host) {
        super(context, attrs, host, R.layout.sceneadsdk_day_reward_available);
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        super.bindData(bean);
        // Re-registered on every bind, so a click uses the latest bean; a null bean still wires
        // the button and hands the host a null link.
        findViewById(R.id.sceneadsdk_day_reward_jump).setOnClickListener(
                v -> host.handleJump(bean != null ? bean.getJumpLink() : null));
    }
}
