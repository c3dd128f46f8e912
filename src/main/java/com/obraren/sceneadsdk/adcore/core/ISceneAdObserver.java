/*
 * Success and failure callbacks for adding and subtracting coins, where only a failed add carries
 * a message, plus the new coin total and the user info.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * What the host hears of its user's coins through SceneAdFacade.
 */
public interface ISceneAdObserver {

    void onAddCoinSucceed(int awardCoin);

    void onAddCoinFailed(String msg);

    void onMinusCoinSucceed();

    void onMinusCoinFailed();

    void onCoinChanged(int userCoin);

    void userStateReturned(UserInfoBean userInfo);
}
