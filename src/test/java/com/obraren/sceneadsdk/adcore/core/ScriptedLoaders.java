/*
 * Builds AdLoader subclasses whose behaviour is scripted by the ad code. loadAfterInit reports a
 * fill, stays silent, or hands off with loadNext, and doShow attaches a View to the banner
 * container before reporting the show. install registers a single factory through
 * CustomLoaderFactory.setFactory, so later loads create these loaders, and slot builds matching
 * position config items. Every load, show, bidding win and bidding loss is appended to the shared
 * log, so tests can assert the order of waterfall and bidding decisions.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obraren.sceneadsdk.CustomLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's own loaders, handed in through CustomLoaderFactory: a slot whose ad code starts with "fill" fills at its
 * config's ECPM, one that starts with "hang" never answers, any other fails; a shown ad puts a view into its params'
 * container. Each loader writes what happens to it in the log.
 */
public final class ScriptedLoaders extends CustomLoaderFactory {
    /**
     * Shared by every loader this factory creates. Entries read like "load fill-a", "show fill-a"
     * or "win x over y", in the order they happen.
     */
    public final List<String> log = new ArrayList<>();

    public static ScriptedLoaders install() {
        ScriptedLoaders factory = new ScriptedLoaders();
        // The factory is set as a static registration, so it stays in effect for later loads until
        // something sets another factory.
        CustomLoaderFactory.setFactory(factory);
        return factory;
    }

    /**
     * The priority goes to setPriorityS and the ecpm to setThirdEcpm. A bidding slot is stored
     * with property 5 and a waterfall slot with property 0.
     */
    public static PositionConfigBean.PositionConfigItem slot(String adCode, int priority, double ecpm, boolean bidding) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(strings.decode.util.StringDecoder.decode(""));
        item.setAdId(adCode);
        item.setPriorityS(priority);
        item.setThirdEcpm(ecpm);
        item.setProperty(bidding ? 5 : 0);
        return item;
    }

    @Override
    protected AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                    IAdListener listener, AdWorkerParams params, String position) {
        return new AdLoader(context, source, item, listener, params, position) {
            @Override
            protected void loadAfterInit() {
                // Logs before acting, so a "hang" slot still leaves a load entry even though it
                // never answers.
                log.add("load " + positionId);
                // The prefix of the ad code picks the outcome. "fill..." reports loaded at once;
                // "hang..." returns with no callback, leaving this loader pending; anything else
                // calls loadNext, so the chain moves on to the next slot.
                if (positionId.startsWith("fill")) {
                    adListener.onAdLoaded();
                } else if (!positionId.startsWith("hang")) {
                    loadNext();
                }
            }

            @Override
            protected void doShow(Activity activity) {
                log.add("show " + positionId);
                // Without a container the loader still reports showed. With one, exactly one child
                // view is added per show, which tests count.
                if (params.getBannerContainer() != null) {
                    params.getBannerContainer().addView(new View(activity));
                }
                adListener.onAdShowed();
            }

            @Override
            public boolean isSupportCalculateECPM() {
                // Only loaders in bidding mode claim to calculate their own ECPM.
                return isBiddingMode();
            }

            @Override
            protected void biddingECPMWin(AdLoader loser) {
                // A null loser is tolerated and logged as the word null.
                log.add("win " + positionId + " over " + (loser != null ? loser.getPositionId() : null));
            }

            @Override
            protected void biddingECPMLoss(AdLoader winner) {
                log.add("loss " + positionId + " to " + winner.getPositionId());
            }
        };
    }
}
