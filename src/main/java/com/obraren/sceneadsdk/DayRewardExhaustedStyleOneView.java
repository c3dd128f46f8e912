/*
 * Inflates the style-one exhausted layout and extends the base close handling.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * No awards are left today, style one: closing also leaves the page that the user opened it from.
 */
public class DayRewardExhaustedStyleOneView extends DayRewardView {

    public DayRewardExhaustedStyleOneView(Context context, AttributeSet attrs, DayRewardHost host) {
        super(context, attrs, host, R.layout.sceneadsdk_day_reward_exhausted_style_one);
    }

    @Override
    protected void onClose() {
        super.onClose();
        // super.onClose has already asked the host to close; the page itself is finished too,
        // unless the host reports it was auto-popped.
        if (!host.isAutoPop()) {
            host.finishPage();
        }
    }
}
