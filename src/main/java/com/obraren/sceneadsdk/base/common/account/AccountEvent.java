/*
 * An immutable pair of an event code and a payload. Object carries no type, so a reader must cast
 * getData to the type its code implies.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * What happened to the user's account, posted on EventBus: 2 user info, 12 coins added, 13 adding failed,
 * 22 coins subtracted, 23 subtracting failed; the data is the UserInfoBean, or the failure's message.
 */
public class AccountEvent {
    private final int what;
    private final Object data;

    public AccountEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
