/*
 * Runs a bidding group that waits on two things before choosing. The bids close when every bid has
 * answered or when the waitingLimit timer fires. The attached waterfall must also end with a fill
 * or a failure. decide then runs exactly once, ranks the collected bids and the waterfall fill by
 * ECPM, and delivers the top one. The fields carry no locking.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.base.utils.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A bidding group: its loaders load at once, beside the waterfall, and the bids count that come within the waiting
 * limit. The best ECPM among the bids and the waterfall's fill wins; the winning bid hears who it beat, the other
 * bids hear who beat them.
 */
public abstract class StratifyLoaderChain extends StratifyLoaderGroup {
    private StratifyLoader waterfallChain;
    private final List<AdLoader> bids = new ArrayList<>();
    /**
     * Counts the bids not yet answered. load counts every loader before starting any, so a bid
     * that answers at once can't bring the count to zero early.
     */
    private int pendingBids;
    private boolean bidsClosed;
    private boolean waterfallDone;
    private AdLoader waterfallFill;
    private boolean decided;
    private final Runnable closeBids = this::closeBids;

    protected StratifyLoaderChain(StratifyLoaderBuilder builder) {
        super(builder);
    }

    public void setWaterfallChain(StratifyLoader waterfallChain) {
        this.waterfallChain = waterfallChain;
    }

    @Override
    public void load() {
        for (AdLoader loader = head; loader != null; loader = loader.getNextLoader()) {
            pendingBids++;
        }
        // With no waterfall there is nothing to wait for on that side, so only the bids gate
        // decide.
        waterfallDone = waterfallChain == null;
        // Posted before the loads start, so the waiting limit covers the whole bidding time.
        // closeBids ignores a second call, so both the timer and the last answer may reach it.
        ThreadHelper.postDelayedMain(closeBids, waitingLimit);
        for (AdLoader loader = head; loader != null; loader = loader.getNextLoader()) {
            loader.load();
        }
        if (waterfallChain != null) {
            waterfallChain.load();
        }
        // A group with no loaders never gets a callback, so it closes its bids at once.
        if (pendingBids == 0) {
            closeBids();
        }
    }

    @Override
    void onLoaderLoaded(AdLoader loader) {
        // A bid that fills after the timer closed the bids is left out of the ranking but still
        // counted down. The count reaching zero then finds the bids already closed.
        if (!bidsClosed) {
            bids.add(loader);
        }
        onBidDone();
    }

    @Override
    void onLoaderFailed(AdLoader loader) {
        onBidDone();
    }

    private void onBidDone() {
        if (--pendingBids == 0) {
            closeBids();
        }
    }

    private void closeBids() {
        if (bidsClosed) {
            return;
        }
        bidsClosed = true;
        // Cancels the pending timer when the last answer closes the bids first.
        ThreadHelper.removeCallbacks(closeBids);
        decide();
    }

    void onWaterfallLoaded(AdLoader fill) {
        waterfallFill = fill;
        waterfallDone = true;
        decide();
    }

    void onWaterfallFailed() {
        waterfallDone = true;
        decide();
    }

    private void decide() {
        // Waits until both sides are done. decided keeps any late callback from delivering a
        // second time.
        if (decided || !bidsClosed || !waterfallDone) {
            return;
        }
        decided = true;
        List<AdLoader> candidates = new ArrayList<>(bids);
        if (waterfallFill != null) {
            candidates.add(waterfallFill);
        }
        // Highest ECPM comes first, and the sort keeps list order on ties, so a bid outranks an
        // equal waterfall fill. For example, bids at 12.0 and 8.5 and a fill at 10.0 make the 12.0
        // bid win, with 10.0 as runner-up.
        candidates.sort((a, b) -> Double.compare(b.getEcpm(), a.getEcpm()));
        if (candidates.isEmpty()) {
            deliverFailure("no slot of " + builder.position + " filled");
            return;
        }
        AdLoader winner = candidates.get(0);
        // Only a winning bid hears of its win, with the runner-up, or null when it stood alone. A
        // waterfall winner gets no such call, but every other bid still hears its loss.
        if (bids.contains(winner)) {
            winner.biddingECPMWin(candidates.size() > 1 ? candidates.get(1) : null);
        }
        for (AdLoader bid : bids) {
            if (bid != winner) {
                bid.biddingECPMLoss(winner);
            }
        }
        deliver(winner);
    }
}
