/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.comm.pi;

/**
 * An ad's price and bidding notices. The stand-in knows no price, and the notices go to the platform's servers,
 * which the stand-in has none of.
 */
public interface BiddingAd extends AdData {

    @Override
    default int getECPM() {
        return -1;
    }

    @Override
    default String getECPMLevel() {
        return null;
    }

    default void sendWinNotification(int price) {
    }

    default void sendLossNotification(int price, int reason, String adnId) {
    }
}
