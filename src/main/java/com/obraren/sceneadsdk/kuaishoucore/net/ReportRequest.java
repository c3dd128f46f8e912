/*
 * A plain holder with public fields and no logic: one token for the whole request and a list with
 * one item per slot.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import java.util.List;

/**
 * A Kuaishou bid sent to the SDK's server: the bid token and the slots it bids for.
 */
public class ReportRequest {
    /**
     * The bid token.
     */
    public String a;
    public List<ReportItem> b;

    public static class ReportItem {
        /**
         * The slot's ad code.
         */
        public String a;
    }
}
