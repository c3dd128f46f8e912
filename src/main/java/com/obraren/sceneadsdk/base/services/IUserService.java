/*
 * addCoin and getUserInfoFromNet also report through a callback, which may be null. subtractCoin
 * takes none, so its outcome is known only from the event.
 */
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.net.HttpCallback;

/**
 * The user's coins on the SDK's server; each result is also posted as an AccountEvent.
 */
public interface IUserService {

    void addCoin(int bizId, int coin, String extParam, HttpCallback<UserInfoBean> callback);

    void subtractCoin(int bizId, int coin, String extParam);

    void getUserInfoFromNet(HttpCallback<UserInfoBean> callback);
}
