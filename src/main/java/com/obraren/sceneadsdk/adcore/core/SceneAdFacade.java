/*
 * Connects a caller-supplied observer to the user service for coin and account operations.
 * Requests go out through the service looked up at construction, and results come back as account
 * events on the default EventBus, which this instance receives on the main thread and turns into
 * observer callbacks by event code. Registration happens in the constructor, so onDestroy must be
 * called to unregister it.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import strings.decode.util.StringDecoder;

public class SceneAdFacade {
    private Context context;
    private ISceneAdObserver observer;
    private IUserService userService;

    public SceneAdFacade(Context context, ISceneAdObserver observer) {
        this.context = context;
        this.observer = observer;
        // From here on every AccountEvent posted to the default bus reaches handleEvent, not only
        // those caused by this instance's requests.
        EventBus.getDefault().register(this);
        userService = ServiceLocator.get(IUserService.class);
    }

    public void addCoin(int changedBizId, int coinCount, String extParam) {
        userService.addCoin(changedBizId, coinCount, extParam, null);
    }

    public void getUserInfo() {
        userService.getUserInfoFromNet(null);
    }

    public void minusCoin(int bizId, int coinCount, String extParam) {
        userService.subtractCoin(bizId, coinCount, extParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AccountEvent event) {
        if (event == null) {
            return;
        }

        // A null observer turns every event into a no-op, so the cases below can call it without
        // checks.
        if (observer == null) {
            return;
        }

        int what = event.getWhat();
        LogUtils.logd(null, StringDecoder.decode("") + what);
        // Each case casts getData to what that event carries: a UserInfoBean for 22, 12 and 2, and
        // an error String for 13, while 23 reads no data. Any other code is ignored.
        switch (what) {
            // coin subtracted
            case 22:
                observer.onMinusCoinSucceed();
                UserInfoBean minusCoinUserInfo = (UserInfoBean) event.getData();
                observer.onCoinChanged(minusCoinUserInfo.getUserCoin());
                break;
            // adding coin failed
            case 13:
                String errorMsg = (String) event.getData();
                observer.onAddCoinFailed(errorMsg);
                break;
            // coin added
            case 12:
                UserInfoBean awardUserInfo = (UserInfoBean) event.getData();
                observer.onAddCoinSucceed(awardUserInfo.getAwardCoin());
                observer.onCoinChanged(awardUserInfo.getUserCoin());
                break;
            // subtracting coin failed
            case 23:
                observer.onMinusCoinFailed();
                break;
            // user info returned
            case 2:
                UserInfoBean getUserInfo = (UserInfoBean) event.getData();
                observer.userStateReturned(getUserInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
