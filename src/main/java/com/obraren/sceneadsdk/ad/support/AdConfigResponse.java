/*
 * Plain holder of the server's bid answer. All fields are public and start as null, and ecpm is
 * kept as a string rather than a number.
 */
package com.obraren.sceneadsdk.ad.support;

import java.util.List;

/**
 * The SDK's server's answer to a CSJ bid: the bid token, the price in yuan and the notice URLs.
 */
public class AdConfigResponse {
    public String bidToken;
    public String ecpm;
    public List<String> winNotifyUrls;
    public List<String> lossNotifyUrls;
    public String code;
    public String message;
}
