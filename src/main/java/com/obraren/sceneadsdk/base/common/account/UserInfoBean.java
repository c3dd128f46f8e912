/*
 * Holds what UserService parses from the server's JSON with fastjson, which fills userCoin and
 * awardCoin through the setters; a key missing from the answer leaves the field at zero.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * The user's coins as the server tells them: the balance, and the coins the last change awarded.
 */
public class UserInfoBean {
    private int userCoin;
    private int awardCoin;

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }
}
