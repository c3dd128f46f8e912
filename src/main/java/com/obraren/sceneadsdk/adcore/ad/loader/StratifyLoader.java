/*
 * Runs one waterfall layer as a linked list of loaders. load starts the head, and each failure
 * starts the loader after it. An empty or exhausted layer hands control to the next group, else to
 * the bidding group, else reports failure to the AdWorker.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall layer: its loaders one after the other until one fills, then the next layer. The first fill goes to
 * the bidding group when there is one, which weighs it against the bids.
 */
public abstract class StratifyLoader extends StratifyLoaderGroup {
    /**
     * Null when the layer runs alone; then the first fill goes straight to the AdWorker through
     * deliver.
     */
    private StratifyLoaderChain bestWaitingGroup;

    protected StratifyLoader(StratifyLoaderBuilder builder) {
        super(builder);
    }

    public void setBestWaitingGroup(StratifyLoaderChain bestWaitingGroup) {
        this.bestWaitingGroup = bestWaitingGroup;
    }

    @Override
    public void load() {
        if (head != null) {
            head.load();
        } else {
            onLayerFailed();
        }
    }

    @Override
    void onLoaderLoaded(AdLoader loader) {
        if (bestWaitingGroup != null) {
            bestWaitingGroup.onWaterfallLoaded(loader);
        } else {
            deliver(loader);
        }
    }

    @Override
    void onLoaderFailed(AdLoader loader) {
        // Loaders are tried strictly in the order addLoader linked them. With A then B, A failing
        // loads B, and B failing ends the layer.
        if (loader.getNextLoader() != null) {
            loader.getNextLoader().load();
        } else {
            onLayerFailed();
        }
    }

    private void onLayerFailed() {
        // A following layer takes precedence over the bidding group. So only the last layer tells
        // the bidding group the waterfall failed.
        if (next != null) {
            next.load();
        } else if (bestWaitingGroup != null) {
            bestWaitingGroup.onWaterfallFailed();
        } else {
            deliverFailure("no slot of " + builder.position + " filled");
        }
    }
}
