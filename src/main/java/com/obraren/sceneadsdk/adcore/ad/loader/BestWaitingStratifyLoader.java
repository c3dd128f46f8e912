/*
 * Adds no behaviour to StratifyLoaderChain. Only its class name, which getBestWaitingInfo reports,
 * sets it apart.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding group of a preload, whose loaders all can preload.
 */
public class BestWaitingStratifyLoader extends StratifyLoaderChain {

    public BestWaitingStratifyLoader(StratifyLoaderBuilder builder) {
        super(builder);
    }
}
