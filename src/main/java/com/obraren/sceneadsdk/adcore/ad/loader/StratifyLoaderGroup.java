/*
 * Keeps one group's loaders as a singly linked list through each loader's nextLoader, and links
 * groups through next. Subclasses decide in load and in the two callbacks how a loader's result
 * moves on. deliver and deliverFailure end the position's load at the AdWorker.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A group of loaders of one position: a waterfall layer or a bidding group. The group the AdWorker starts hands it
 * the winning loader, or tells it that none filled.
 */
public abstract class StratifyLoaderGroup {
    protected final StratifyLoaderBuilder builder;
    AdLoader head;
    private AdLoader tail;
    StratifyLoaderGroup next;
    /**
     * Only the bidding groups read it, as the delay of their close timer. It stays 0 when never
     * set.
     */
    int waitingLimit;

    protected StratifyLoaderGroup(StratifyLoaderBuilder builder) {
        this.builder = builder;
    }

    public void addLoader(AdLoader loader) {
        loader.group = this;
        if (head == null) {
            head = loader;
        } else {
            // Appends in call order, so the order of addLoader calls is the order in which a
            // waterfall tries its loaders.
            tail.nextLoader = loader;
        }
        tail = loader;
    }

    public void setNext(StratifyLoaderGroup next) {
        this.next = next;
    }

    /**
     * Milliseconds to wait for the bids.
     */
    public void setWaitingLimit(int waitingLimit) {
        this.waitingLimit = waitingLimit;
    }

    public String getBestWaitingInfo() {
        // For example, a BestWaitingGroup with priority 2 and a waiting limit of 3000 gives
        // "BestWaitingGroup:2:3000".
        return getClass().getSimpleName() + ":" + builder.priority + ":" + waitingLimit;
    }

    public abstract void load();

    abstract void onLoaderLoaded(AdLoader loader);

    abstract void onLoaderFailed(AdLoader loader);

    protected void deliver(AdLoader winner) {
        builder.adWorker.onLoaderSucceed(winner);
    }

    protected void deliverFailure(String message) {
        builder.adWorker.onLoadFailed(message);
    }
}
