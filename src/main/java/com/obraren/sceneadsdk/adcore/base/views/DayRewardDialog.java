/*
 * Full-screen, non-cancelable dialog that shows a daily reward view chosen from the reward bean
 * and serves as the host the chosen view calls back into. Callers need one of the show overloads
 * taking a bean, since onCreate builds the content from the bean stored there; the view then asks
 * the dialog whether it popped up automatically, or asks it to close, finish the activity or open
 * a link.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.DayRewardView;
import com.obraren.sceneadsdk.DayRewardExhaustedStyleOneView;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.DayRewardExhaustedView;
import com.obraren.sceneadsdk.utils.StatusBarUtil;
import com.obraren.sceneadsdk.DayRewardHost;
import com.obraren.sceneadsdk.DayRewardAvailableView;

public class DayRewardDialog extends CustomDialog implements DayRewardHost {

    private AdModuleExcitationBean bean;
    private boolean autoPop;

    public DayRewardDialog(Context context) {
        super(context);
        // Back presses and outside touches do not close it; it closes through requestClose.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the bean passed to that show decides which view is
        // built and bound; a later show with another bean reuses the content already created.
        DayRewardView contentView = createContentView(bean);
        setContentView(contentView.getView());
        contentView.bindData(bean);
        setFullScreen();
    }

    private DayRewardView createContentView(AdModuleExcitationBean bean) {
        // A null bean gets the available view; a bean with zero or fewer usable awards gets an
        // exhausted view, the style-one variant when the bounced style is 1 and the default one
        // otherwise.
        if (bean != null && bean.getUsableAwardCount() <= 0) {
            return bean.getBouncedStyle() == 1 ? new DayRewardExhaustedStyleOneView(getContext(), null, this) : new DayRewardExhaustedView(getContext(), null, this);
        } else {
            return new DayRewardAvailableView(getContext(), null, this);
        }
    }

    public void show(AdModuleExcitationBean bean) {
        show(bean, false);
    }

    /**
     * 显示天天领现金画面
     *
     * @param autoPop 是否为弹屏
     */
    public void show(AdModuleExcitationBean bean, boolean autoPop) {
        this.bean = bean;
        this.autoPop = autoPop;
        super.show();
    }

    private void setFullScreen() {
        Window window = getWindow();
        // The size is set to MATCH_PARENT and written back with setAttributes so the window covers
        // the screen.
        WindowManager.LayoutParams attrs = window.getAttributes();

        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;

        StatusBarUtil.translateDialog(window);

        window.setAttributes(attrs);
    }

    @Override
    public boolean isAutoPop() {
        return autoPop;
    }

    @Override
    public void requestClose() {
        dismiss();
    }

    @Override
    public void finishPage() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void handleJump(String jumpLink) {
        // Null or empty links are ignored; any other link gets an entry-source parameter added
        // before the page is launched.
        if (TextUtils.isEmpty(jumpLink)) {
            return;
        }
        String jumpLinkWithFrom = StatisticsManager.addEnterFromToLaunchParam(jumpLink, StringDecoder.decode(""), StringDecoder.decode(""));
        AdConfig.launchPage(getContext(), jumpLinkWithFrom);
    }
}
