/*
 * Base of the daily-reward views. The constructor inflates the subclass's layout into this
 * FrameLayout and wires the close button to onClose, which subclasses may extend. bindData writes
 * the usable-award count into the layout's count text. Every layout passed in must contain the
 * close and count views with the ids used here, or those lookups return null and fail.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * A daily-reward page: its layout shows the awards left, and its buttons call the host.
 */
public abstract class DayRewardView extends FrameLayout {
    /**
     * Set once in the constructor; subclasses call it for closing, finishing and jumps.
     */
    protected final DayRewardHost host;

    protected DayRewardView(Context context, AttributeSet attrs, DayRewardHost host, int layoutId) {
        super(context, attrs);
        this.host = host;
        // Attaches the layout as this view's child, so the findViewById calls in this class search
        // it.
        LayoutInflater.from(context).inflate(layoutId, this);
        findViewById(R.id.sceneadsdk_day_reward_close).setOnClickListener(v -> onClose());
    }

    public View getView() {
        return this;
    }

    public void bindData(AdModuleExcitationBean bean) {
        // A null bean shows a count of 0 instead of failing.
        int count = bean != null ? bean.getUsableAwardCount() : 0;
        ((TextView) findViewById(R.id.sceneadsdk_day_reward_count)).setText(
                getResources().getString(R.string.sceneadsdk_day_reward_count, count));
    }

    protected void onClose() {
        host.requestClose();
    }
}
