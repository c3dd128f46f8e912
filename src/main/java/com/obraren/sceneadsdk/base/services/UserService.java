/*
 * Each public method names a tail under the coin service, builds the body and hands both to send
 * together with two event codes. send posts the parsed UserInfoBean under the success code, or the
 * error message under the failure code. The EventBus post comes before the callback, so
 * subscribers see the event first.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.net.BaseRequest;
import com.obraren.sceneadsdk.base.net.HttpCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's IUserService: each change of the user's coins goes to the SDK's server, and its result, or why it
 * failed, is posted as an AccountEvent.
 */
public class UserService extends BaseRequest implements IUserService {

    public UserService(Context context) {
        super(context);
    }

    @Override
    protected String getBaseUrl() {
        return "coin";
    }

    @Override
    public void addCoin(int bizId, int coin, String extParam, HttpCallback<UserInfoBean> callback) {
        // Codes 12 and 13 mark add's success and failure; AccountEvent subscribers tell the
        // actions apart only by these codes.
        send("add", change(bizId, coin, extParam), 12, 13, callback);
    }

    @Override
    public void subtractCoin(int bizId, int coin, String extParam) {
        // Passes no callback, so subscribers to codes 22 and 23 are the only listeners.
        send("subtract", change(bizId, coin, extParam), 22, 23, null);
    }

    @Override
    public void getUserInfoFromNet(HttpCallback<UserInfoBean> callback) {
        // Empty body; failure code 0 means a failed info request posts no event, and only the
        // callback hears about it.
        send("info", new JSONObject(), 2, 0, callback);
    }

    private static JSONObject change(int bizId, int coin, String extParam) {
        JSONObject data = new JSONObject();
        try {
            data.put("bizId", bizId);
            data.put("coin", coin);
            // A null extParam leaves the key out of the body, because org.json's put removes a key
            // that is given null.
            data.put("extParam", extParam);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /**
     * Posts the answer as the success event, or the failure's message as the failure event (0: none).
     */
    private void send(String tail, JSONObject data, int successWhat, int failWhat,
                      HttpCallback<UserInfoBean> callback) {
        post(tail, data, response -> {
            // fastjson maps the response JSON onto the bean: unknown keys are ignored and missing
            // ones stay zero.
            UserInfoBean userInfo = JSON.parseObject(String.valueOf(response), UserInfoBean.class);
            // Posted even when callback is null.
            EventBus.getDefault().post(new AccountEvent(successWhat, userInfo));
            if (callback != null) {
                callback.onSuccess(userInfo);
            }
        }, error -> {
            if (failWhat != 0) {
                // The message may be null, and the event and the callback then carry null.
                EventBus.getDefault().post(new AccountEvent(failWhat, error.getMessage()));
            }
            if (callback != null) {
                callback.onFail(error.getMessage());
            }
        });
    }
}
