/*
 * Adds no behaviour to StratifyLoader. Only its class name, shown by getBestWaitingInfo, marks it
 * as a preload layer.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall layer of a preload, whose loaders all can preload.
 */
public class PreloadWaterfallStratifyLoader extends StratifyLoader {

    public PreloadWaterfallStratifyLoader(StratifyLoaderBuilder builder) {
        super(builder);
    }
}
