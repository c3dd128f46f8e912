/*
 * Adds no behaviour to StratifyLoaderChain. Its class name is what getBestWaitingInfo reports for
 * this group.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding group of a load that the host shows.
 */
public class BestWaitingGroup extends StratifyLoaderChain {

    public BestWaitingGroup(StratifyLoaderBuilder builder) {
        super(builder);
    }
}
