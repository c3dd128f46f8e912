/*
 * Layout that hosts a Lottie animation and a title, plays the animation while attached to a window
 * and hides itself five seconds after attaching. The children are looked up in onFinishInflate, so
 * the view has to come from a layout containing lottie_anim_view and tv_title; created in code,
 * lottieView stays null and attaching fails. After its first layout pass it shrinks itself when
 * smaller than 270 by 130 dp, and detaching cancels both the animation and the pending hide.
 */
package com.obraren.sceneadsdk.adcore.ad.view;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadHelper;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

public class ShakeView extends LinearLayout {
    private LottieAnimationView lottieView;
    private TextView titleView;

    public ShakeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));

        this.lottieView = findViewById(R.id.lottie_anim_view);
        titleView = findViewById(R.id.tv_title);
        lottieView.setAnimation(StringDecoder.decode(""));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        // The listener removes itself on the first layout pass, so scaling is applied once per
        // attach, using the size measured in that pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + getMeasuredWidth() + StringDecoder.decode("") + getMeasuredHeight());
                applyScale(getMeasuredWidth(), getMeasuredHeight());
            }
        });
        lottieView.playAnimation();
        // hideRunnable runs on the main thread after 5000 ms unless onDetachedFromWindow removes
        // it first.
        ThreadHelper.postDelayedMain(hideRunnable, 5000L);
    }

    private void applyScale(int width, int height) {
        float baseWidth = PxUtils.dip2px(270);
        float baseHeight = PxUtils.dip2px(130);
        // Only a view smaller than the base size in at least one dimension is scaled; if it fits
        // both, nothing changes.
        if (width >= baseWidth && height >= baseHeight) {
            return;
        }

        float rateWidth = width / baseWidth;
        float rateHeight = height / baseHeight;
        // Taking the smaller ratio keeps the aspect ratio and fits both limits; at 3x density the
        // base is 810 by 390 px, so a 540 by 390 view gives ratios 0.667 and 1.0 and a scale of
        // 0.667.
        float scale = Math.min(rateWidth, rateHeight);
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + rateWidth + StringDecoder.decode("") + rateHeight + StringDecoder.decode("") + scale);

        ViewGroup.LayoutParams params = lottieView.getLayoutParams();
        // Multiplying the params presumes they hold pixel sizes rather than the negative
        // MATCH_PARENT or WRAP_CONTENT constants.
        params.width = (int) (params.width * scale);
        params.height = (int) (params.height * scale);
        lottieView.setLayoutParams(params);

        // The whole layout is scaled too; setScaleX and setScaleY change drawing around the pivot,
        // the centre by default, without changing the measured size.
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
        lottieView.cancelAnimation();
        ThreadHelper.removeCallbacks(hideRunnable);
    }

    /**
     * Kept in a field so the same instance can be posted and later removed; it stops the animation
     * and takes the view out of layout with GONE.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            lottieView.cancelAnimation();
            setVisibility(GONE);
        }
    };
}
