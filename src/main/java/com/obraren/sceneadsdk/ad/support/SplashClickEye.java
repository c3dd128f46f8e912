/*
 * Shrinks a CSJ splash ad's view into a small floating window after the splash, held as a lazily
 * created singleton. bind must come first: it keeps the ad, the view and the anchor's size, and
 * computes the small window size through updateSize. animateIntoContainer scales and moves the
 * view to a corner of the target container. When the animation ends it re-parents the view into a
 * new FrameLayout of the small size, placed by translation. Until bind runs, the sizes stay zero.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.animation.Animator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

import java.lang.ref.SoftReference;

public class SplashClickEye {

    // 开屏广告
    private SoftReference<CSJSplashAd> splashAd;
    /**
     * Set by bind and cleared by reset; animateIntoContainer works on its own parameter instead.
     */
    private View clickEyeView;

    // 开屏时显示后的 View 尺寸。
    private int clickEyeWidth;

    private int clickEyeHeight;

    /**
     * Filled in bind from the click-eye view's screen position, not from the anchor's.
     */
    private int[] anchorLocation = new int[2];
    /**
     * The anchor's size is the fallback when the target container has not been laid out yet.
     */
    private int anchorWidth;
    private int anchorHeight;

    private boolean showing = false;

    /**
     * Margins are in pixels, converted from 16dp and 100dp in the constructor.
     */
    private int margin_horizontal;
    private int margin_bottom;
    // 对齐方式默认右对对齐；0 :left；1: right
    private int alignment;

    /**
     * 开屏时显示后的动画的时长，以毫秒为单位.
     */
    private int animationDuration;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SplashClickEye instance;

    public interface ClickEyeCallback {

        void onAnimationStart(int animationDuration);

        void onAnimationEnd();

    }

    private static final String logTag = StringDecoder.decode("");

    /**
     * Defaults: 16dp horizontal margin, 100dp bottom margin, right alignment and a 300 ms
     * animation.
     */
    private SplashClickEye() {
        Application application = AdConfig.getApplication();
        margin_horizontal = PxUtils.dip2px(16);
        margin_bottom = PxUtils.dip2px(100);
        alignment = 1;
        animationDuration = 300;
    }

    //更新开屏图片的尺寸，适应不同分辨率
    private void updateSize(Context context) {
        // The ad's suggested size in dp is used when available; otherwise the width is 30% of the
        // shorter screen side with a 16:9 height, e.g. 1080 gives 324x576.
        final int smallSide = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        if (splashAd != null && splashAd.get() != null && splashAd.get().getSplashClickEyeSizeToDp() != null) {
            clickEyeWidth = PxUtils.dip2px(splashAd.get().getSplashClickEyeSizeToDp()[0]);
            clickEyeHeight = PxUtils.dip2px(splashAd.get().getSplashClickEyeSizeToDp()[1]);
        } else {
            clickEyeWidth = Math.round(0.3f * smallSide);
            clickEyeHeight = Math.round(clickEyeWidth * 16 / 9f);
        }
    }


    /**
     * Lazy creation with double-checked locking, so at most one instance is built.
     */
    public static SplashClickEye getInstance() {
        if (instance == null) {
            synchronized (SplashClickEye.class) {
                if (instance == null) {
                    instance = new SplashClickEye();
                }
            }
        }
        return instance;
    }

    public ViewGroup animateIntoContainer(final View clickEyeView, final ViewGroup targetContainer,
                                          final ClickEyeCallback clickEyeCallback) {
        // A null view or container returns null and runs no animation.
        if (clickEyeView == null || targetContainer == null) {
            return null;
        }
        final int[] location = new int[2];
        clickEyeView.getLocationOnScreen(location);
        final Context context = targetContainer.getContext();
        int originWidth = clickEyeView.getWidth();
        int originHeight = clickEyeView.getHeight();
        int containerWidth = targetContainer.getWidth();
        int containerHeight = targetContainer.getHeight();
        if (containerWidth == 0) {
            // container 还没有显示出来，尺寸为 0，需要使用 anchor 的尺寸。
            containerWidth = anchorWidth;
        }
        if (containerHeight == 0) {
            // container 还没有显示出来，尺寸为 0，需要使用 anchor 的尺寸。
            containerHeight = anchorHeight;
        }
        // 缩放
        final float scaleX = (float) clickEyeWidth / (float) originWidth;
        final float scaleY = (float) clickEyeHeight / (float) originHeight;
        // Right alignment puts the window's right edge one margin from the container edge, e.g.
        // 1080 - 48 - 324 = 708 at density 3.
        final float targetX = alignment == 0
                ? margin_horizontal : containerWidth - margin_horizontal - clickEyeWidth;
        // Leaves the bottom margin under the window, e.g. 1920 - 300 - 576 = 1044 at density 3.
        final float targetY = containerHeight - margin_bottom - clickEyeHeight;
        // The view is moved into the container at its original size, so the animation starts from
        // full size.
        ViewUtils.removeParent(clickEyeView);
        targetContainer.addView(clickEyeView, new FrameLayout.LayoutParams(originWidth, originHeight));

        // Returned right away but stays empty until the animation ends.
        FrameLayout closeEyeContainer = new FrameLayout(context);

        // A top-left pivot keeps scaling anchored at the corner that x and y place.
        clickEyeView.setPivotX(0);
        clickEyeView.setPivotY(0);

        // A tension of 0 gives an overshoot interpolator that eases in without passing the target.
        clickEyeView.animate().scaleX(scaleX).scaleY(scaleY).x(targetX).y(targetY)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (clickEyeCallback != null) {
                            clickEyeCallback.onAnimationStart(animationDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //动画结束需要把树恢复原样
                        ViewUtils.removeParent(clickEyeView);
                        clickEyeView.setScaleX(1);
                        clickEyeView.setScaleY(1);
                        clickEyeView.setX(0);
                        clickEyeView.setY(0);
                        int[] containerLocation = new int[2];
                        targetContainer.getLocationOnScreen(containerLocation);
                        // Converts the target into the container's coordinates, shifted by the
                        // view's original screen position.
                        final float finalTargetX = targetX - containerLocation[0] + location[0];
                        final float finalTargetY = targetY - containerLocation[1] + location[1];
                        closeEyeContainer.addView(clickEyeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight);
                        // The wrapper takes the small size, and the view fills it through
                        // MATCH_PARENT.
                        targetContainer.addView(closeEyeContainer, params);
                        closeEyeContainer.setTranslationX(finalTargetX);
                        closeEyeContainer.setTranslationY(finalTargetY);
                        if (clickEyeCallback != null) {
                            clickEyeCallback.onAnimationEnd();

                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        return closeEyeContainer;
    }


    /**
     * Clears the ad and the view only; sizes, anchor data and showing keep their values.
     */
    public void reset() {
        splashAd = null;
        clickEyeView = null;
    }

    /**
     * ad, clickEyeView and anchor must be non-null; the view's position is read here, before any
     * re-parenting.
     */
    public void bind(CSJSplashAd ad, View clickEyeView, View anchor) {
        this.splashAd = new SoftReference<>(ad);
        this.clickEyeView = clickEyeView;
        this.clickEyeView.getLocationOnScreen(anchorLocation);
        anchorWidth = anchor.getWidth();
        anchorHeight = anchor.getHeight();
        updateSize(AdConfig.getApplication());
    }

    /**
     * Plain flag for callers; nothing in this class reads it.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean getShowing() {
        return showing;
    }

}
