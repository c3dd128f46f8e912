/*
 * Inflates the exhausted layout and keeps the base view's count display and close behaviour
 * unchanged.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No awards are left today.
 */
public class DayRewardExhaustedView extends DayRewardView {

    public DayRewardExhaustedView(Context context, AttributeSet attrs, DayRewardHost host) {
        super(context, attrs, host, R.layout.sceneadsdk_day_reward_exhausted);
    }
}
