/*
 * fastjson fills the public fields by name, and absent keys stay null, so callers check bids and
 * items before use.
 */
package com.obraren.sceneadsdk.gdtads;

import java.util.List;

/**
 * The SDK's server's answer to a GDT bid: the impression token and the bids, each price in fen.
 */
public class BidResponse {
    public String token;
    public String errorMessage;
    public List<Bid> bids;

    public static class Bid {
        public List<BidItem> items;

        public static class BidItem {
            /**
             * A string, so callers convert it before comparing prices.
             */
            public String price;
            public String sourceName;
            public String sourceToken;
        }
    }
}
