/*
 * A plain holder with public fields and no logic. Nothing here parses the prices, which stay
 * strings, and any field that isn't set stays null.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import java.util.List;

/**
 * The SDK's server's answer to a Kuaishou bid: per slot its price, its bid price (in fen) and the win notice URL.
 */
public class KuaishouBidResponse {
    public BidData data;

    public static class BidData {
        public List<BidItem> items;

        public static class BidItem {
            public String price;
            public String bidPrice;
            public String callbackUrl;
        }
    }
}
