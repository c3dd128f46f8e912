/*
 * Adds no behaviour to StratifyLoader. Only its class name, shown by getBestWaitingInfo, sets it
 * apart.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall layer of a load that the host shows.
 */
public class WaterfallStratifyLoader extends StratifyLoader {

    public WaterfallStratifyLoader(StratifyLoaderBuilder builder) {
        super(builder);
    }
}
