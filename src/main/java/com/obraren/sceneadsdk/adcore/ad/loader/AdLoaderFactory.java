/*
 * Builds the loader structure for one ad request from a position's config. Bidding items go into a
 * single best-waiting group: a BestWaitingStratifyLoader when preloading, a BestWaitingGroup
 * otherwise. Waterfall items are chained into layers, and a new layer starts whenever an item's
 * priority differs from the previous item's. Each item becomes a loader through
 * createConfiguredLoader and is dropped when its platform is unavailable, it cannot preload during
 * a preload, or a frequency limit has been reached. Both loops share one sequence id and a prime
 * id taken from the first matching waterfall item, and applyCsjPrimeIds later copies these onto
 * the bid loaders. The result is the bid group with the waterfall chain attached, or the waterfall
 * head alone, or null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import strings.decode.util.StringDecoder;

import android.content.Context;

import com.obraren.sceneadsdk.AdStatisticsReporter;
import com.obraren.sceneadsdk.CustomLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.UnavailableAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;
import com.obraren.sceneadsdk.base.utils.SequenceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds only static methods and no static fields, so nothing carries over from one build to the
 * next.
 */
public class AdLoaderFactory {
    /**
     * Input bundle for createLoaderStratifyGroup; adWorker and positionConfig must be non-null
     * because the builder calls into them without checks.
     */
    public static final class StratifyParams {
        public String sessionId;
        public boolean preLoad;
        public TaggedStringPair sceneAdRequest;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdWorker adWorker;
        /**
         * 广告配置请求耗时
         */
        public long requestConfigTimeCost;
    }

    /**
     * Runs the bid items first so the bid group exists before the waterfall layers are built,
     * because every layer is given a reference to it; the prime ids are then patched onto the bid
     * loaders once the waterfall loop has found them.
     */
    public static StratifyLoaderGroup createLoaderStratifyGroup(StratifyParams stratifyParams) {

        String sessionId = stratifyParams.sessionId;
        boolean preLoad = stratifyParams.preLoad;

        Context context = stratifyParams.context;
        PositionConfigBean positionConfig = stratifyParams.positionConfig;
        AdWorker adWorker = stratifyParams.adWorker;
        String position = adWorker.getPosition();
        IAdListener2 listener = adWorker.getADListener();
        AdWorkerParams params = adWorker.getParams();
        TaggedStringPair sceneAdRequest = stratifyParams.sceneAdRequest;
        long requestConfigTimeCost = stratifyParams.requestConfigTimeCost;

        // One id per build; it is written to every loader on the matching platform in both the
        // waterfall and the bid stage, so they can be tied to the same request.
        int sequenceId = SequenceUtils.next();
        LogUtils.logd(null, StringDecoder.decode("") + position + StringDecoder.decode("") + sequenceId);
        int adPositionType = positionConfig.getAdPositionType();
        // The group config for this position type supplies the cache expiry given to every loader
        // and the waiting limit applied to each group and each waterfall layer.
        GlobalConfigBean.PositionGroupConfig globalConfig = EcpmAdjustConfig.getInstance().getPositionGroupConfig(adPositionType);
        int cacheExpireTime = globalConfig.cacheExpireTime;
        int waitingLimit = globalConfig.waitingLimit;


        ArrayList<PositionConfigBean.PositionConfigItem> bidConfig = positionConfig.getBidConfigs();
        ArrayList<PositionConfigBean.PositionConfigItem> adConfig = positionConfig.getAdConfig();

        BestWaitingGroup bidGroup = null;
        BestWaitingStratifyLoader bidBestWaiting = null;

        for (PositionConfigBean.PositionConfigItem config : bidConfig) {
            // A null loader means no source or only the default loader was available; the failure
            // was already reported inside createConfiguredLoader, so the item is just skipped.
            AdLoader loader = createConfiguredLoader(sessionId, context, config, listener, params, sceneAdRequest, requestConfigTimeCost, position, adWorker, cacheExpireTime);
            if (loader == null) {
                String adPlatform = config.getAdPlatform();
                LogUtils.loge(null, StringDecoder.decode("") + adPlatform);
                LogUtils.loge(null, adPlatform + StringDecoder.decode(""));
                continue;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adId = config.getAdId();
            LogUtils.logi(StringDecoder.decode(""), adId);

            // The checker keeps no state of its own; every count comes from AdRecordManager, so a
            // new instance per item behaves the same as a shared one.
            AdFrequencyChecker checker = new AdFrequencyChecker();

            // The checks run in a fixed order (total, position, platform), and the first one that
            // trips marks the loader with its code (1, 2 or 3) and skips the item, so only one
            // code is recorded per item.
            if (checker.isTotalLimitReached(config)) {
                AdStatisticsReporter.markLimited(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            if (checker.isPositionLimitReached(config)) {
                AdStatisticsReporter.markLimited(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            if (checker.isPlatformLimitReached(config)) {
                AdStatisticsReporter.markLimited(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // The limit config is attached only after all three checks pass, so loaders that were
            // skipped never receive it.
            loader.setLimitConfig(positionConfig);

            // Only loaders that can calculate ECPM join a bid group; a loader that passed the
            // checks but cannot calculate ECPM is added to nothing and is simply dropped.
            if (loader.isSupportCalculateECPM()) {
                StratifyLoaderBuilder builder = new StratifyLoaderBuilder();
                builder.setAdWorker(adWorker);
                // Every bid loader shares priority 0, since a bid group is one level and is not
                // split by priority the way waterfall items are.
                builder.setPriority(0);
                builder.setPosition(position);
                builder.setListener(listener);
                builder.setContext(context);
                builder.setParams(params);
                builder.setStgId(positionConfig.getStgId());
                builder.setAdPositionType(adPositionType);
                builder.setSessionId(sessionId);

                // In the bid loop the preload check comes after the frequency checks, so an item
                // that is both limited and unable to preload is marked limited rather than
                // reported with failure 508.
                if (preLoad) {
                    if (!loader.isSupportPreLoad()) {
                        AdStatisticsReporter.reportFailure(loader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                        LogUtils.loge(null, StringDecoder.decode("") + config.getAdPlatform());
                        continue;
                    }

                    // Created lazily on the first qualifying loader, so a bid list with no usable
                    // items leaves the group null and the waterfall head becomes the result.
                    if (bidBestWaiting == null) {
                        bidBestWaiting = new BestWaitingStratifyLoader(builder);
                        bidBestWaiting.setWaitingLimit(waitingLimit);
                    }
                    bidBestWaiting.addLoader(loader);
                    // Each loader's statistics bean shares the group's best-waiting info, so
                    // reports from every member point to the same group.
                    loader.getStatisticsAdBean().setStratifyBestWaiting(bidBestWaiting.getBestWaitingInfo());
                } else {
                    if (bidGroup == null) {
                        bidGroup = new BestWaitingGroup(builder);
                        bidGroup.setWaitingLimit(waitingLimit);
                    }
                    bidGroup.addLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting(bidGroup.getBestWaitingInfo());
                }
            }

        }

        // Held as a StratifyLoaderChain so the preload bid group can be attached to preload layers
        // and returned; it is null whenever preLoad is false.
        StratifyLoaderChain bestWaitingGroup = bidBestWaiting;
        StratifyLoaderGroup tail = null;
        StratifyLoader head = null;

        // Set from the first waterfall item on the matching platform and then reused for every
        // later matching loader and for the bid loaders.
        String targetCSJPrimeId = null;

        // Holds the priority of the current tail layer; starting at -1 makes an item with any
        // other priority open the first layer.
        int lastResultECPM = -1;

        for (PositionConfigBean.PositionConfigItem config : adConfig) {

            // May be null; a null value never triggers the high-ECPM skip below or the show-count
            // cap further down.
            Double thirdEcpm = config.getThirdEcpm();

            // IF 需要填充高ECPM广告
            if (adWorker.isFillHighEcpmMode()) {
                // 且 已经设置最低填充ECPM && 待加载广告的ECPM 不高于最低填充ECPM
                if (adWorker.getLowestEcmp() != null && thirdEcpm != null && adWorker.getLowestEcmp() >= thirdEcpm) {
                    // 跳过（抛弃）此广告SDK并加载下一个
                    continue;
                }
            }

            AdLoader loader = createConfiguredLoader(sessionId, context, config, listener, params, sceneAdRequest, requestConfigTimeCost, position, adWorker, cacheExpireTime);
            if (loader == null) {
                LogUtils.loge(null, StringDecoder.decode("") + config.getAdPlatform());
                continue;
            }

            // Unlike the bid loop, preload support is checked before the frequency checks here, so
            // a loader that cannot preload is reported with 508 even if it would also have been
            // limited.
            if (preLoad && !loader.isSupportPreLoad()) {
                AdStatisticsReporter.reportFailure(loader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                LogUtils.loge(null, StringDecoder.decode("") + config.getAdPlatform());
                continue;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adId = config.getAdId();
            LogUtils.logi(StringDecoder.decode(""), adId);

            AdFrequencyChecker checker = new AdFrequencyChecker();

            if (checker.isTotalLimitReached(config)) {
                AdStatisticsReporter.markLimited(loader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            if (checker.isPositionLimitReached(config)) {
                AdStatisticsReporter.markLimited(loader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            if (checker.isPlatformLimitReached(config)) {
                AdStatisticsReporter.markLimited(loader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            // Reset to false first; it is switched on only for items that fall under the
            // show-count cap below.
            loader.setNeedRecordShowCount(false);

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

            // The show-count cap applies only when the item has a key, the position's ecpmLimit is
            // not Integer.MAX_VALUE, and thirdEcpm is at least ecpmLimit. Example: ecpmLimit 50,
            // thirdEcpm 60.0 and maxShowCount 3 with a recorded showCount of 3 gives code 4 and a
            // skip; with showCount 2 the loader is kept and records its shows.
            String recordShowCountKey = config.getRecordShowCountKey();
            if (recordShowCountKey == null) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                String mark = StringDecoder.decode("") + recordShowCountKey;
                LogUtils.logi(StringDecoder.decode(""), mark);

                int ecpmLimit = positionConfig.getEcpmLimit();
                String ecpmMark = StringDecoder.decode("") + ecpmLimit;
                LogUtils.logi(StringDecoder.decode(""), ecpmMark);
                // Integer.MAX_VALUE is treated as no ECPM threshold, so no item of the position is
                // capped by show count.
                if (ecpmLimit == Integer.MAX_VALUE) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

                    String ecpmMv = StringDecoder.decode("") + thirdEcpm;
                    LogUtils.logi(StringDecoder.decode(""), ecpmMv);
                    if (thirdEcpm != null) {
                        if (thirdEcpm >= ecpmLimit) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));

                            int maxShowCount = config.getMaxShowCount();
                            String maxShowMessage = StringDecoder.decode("") + maxShowCount;
                            LogUtils.logi(StringDecoder.decode(""), maxShowMessage);

                            int showCount = AdRecordManager.getInstance().getShowCount(recordShowCountKey);
                            String showCountMessage = StringDecoder.decode("") + showCount;
                            LogUtils.logi(StringDecoder.decode(""), showCountMessage);

                            // Set before the comparison; if the item is then skipped the loader is
                            // discarded, so the flag only matters for kept loaders.
                            loader.setNeedRecordShowCount(true);

                            if (showCount >= maxShowCount) {
                                AdStatisticsReporter.markLimited(loader.getStatisticsAdBean(), 4);
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                continue;
                            }
                        } else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = config.getAdPlatform();
            // Only loaders on the platform named by this constant take part in the shared prime id
            // and sequence id.
            if (StringDecoder.decode("").equals(adPlatform)) {
                // Only the first matching item sets the target; later matching items reuse its ad
                // id instead of their own.
                if (targetCSJPrimeId == null) {
                    targetCSJPrimeId = config.getAdId();
                    LogUtils.logd(null, StringDecoder.decode("") + position + StringDecoder.decode("") + sequenceId + StringDecoder.decode("") + targetCSJPrimeId);
                }
                loader.targetCSJPrimeId = targetCSJPrimeId;
                loader.randomCsjSeqId = sequenceId;
            }
            loader.setLimitConfig(positionConfig);

            // Layers are split only where the priority changes from one item to the next, so equal
            // priorities that are not adjacent give separate layers. Example: priorities 1, 1, 2,
            // 1 give three layers holding [1, 1], [2] and [1].
            int priority = config.getPriorityS();
            // 优先级变化时新建一层瀑布流
            if (lastResultECPM != priority) {
                StratifyLoaderBuilder builder = new StratifyLoaderBuilder();
                builder.setAdWorker(adWorker);
                builder.setPriority(priority);
                builder.setPosition(position);
                builder.setListener(listener);
                builder.setContext(context);
                builder.setParams(params);
                builder.setStgId(positionConfig.getStgId());
                builder.setSessionId(sessionId);
                builder.setAdPositionType(adPositionType);

                StratifyLoader stratifyLoader;
                // Every layer gets the same group reference: preload layers get the preload bid
                // chain, and normal layers get the non-preload bid group. Either may be null when
                // no bid item qualified.
                if (preLoad) {
                    PreloadWaterfallStratifyLoader waterfallStratifyLoader = new PreloadWaterfallStratifyLoader(builder);
                    if (bestWaitingGroup != null) {
                        waterfallStratifyLoader.setBestWaitingGroup(bestWaitingGroup);
                    }
                    waterfallStratifyLoader.setWaitingLimit(waitingLimit);
                    stratifyLoader = waterfallStratifyLoader;
                } else {
                    stratifyLoader = new WaterfallStratifyLoader(builder);
                    if (bidGroup != null) {
                        stratifyLoader.setBestWaitingGroup(bidGroup);
                    }
                    stratifyLoader.setWaitingLimit(waitingLimit);
                }

                // The layers form a singly linked list through setNext; head stays the first layer
                // and tail always points to the layer that receives the next loaders.
                if (head == null) {
                    head = stratifyLoader;
                    tail = head;
                } else {
                    tail.setNext(stratifyLoader);
                    tail = stratifyLoader;
                }
                lastResultECPM = priority;
            }
            // tail is the layer opened for this priority or an earlier one with the same priority,
            // so consecutive equal-priority loaders share it.
            tail.addLoader(loader);
            loader.getStatisticsAdBean().setStratifyBestWaiting(tail.getBestWaitingInfo());

        }

        // The bid loaders were built before any target id was known, so the id is filled in here;
        // the non-preload group goes in the first parameter and the preload chain in the second,
        // and at most one of them is non-null.
        applyCsjPrimeIds(bidGroup, bestWaitingGroup, targetCSJPrimeId, sequenceId, position);

        // When a bid group exists it becomes the entry point and carries the waterfall chain;
        // otherwise the waterfall head is returned directly.
        if (preLoad) {
            if (bestWaitingGroup != null) {
                if (head != null) {
                    bestWaitingGroup.setWaterfallChain(head);
                }
                return bestWaitingGroup;
            }
        } else {
            if (bidGroup != null) {
                if (head != null) {
                    bidGroup.setWaterfallChain(head);
                }
                return bidGroup;
            }
        }
        // Null when no bid group was built and no waterfall item survived, which includes empty
        // config lists.
        return head;
    }

    /**
     * Produces a fully set-up loader or null, reporting 501 when the platform has no registered
     * source and 502 when only the default loader could be made.
     */
    private static AdLoader createConfiguredLoader(String sessionId, Context context, PositionConfigBean.PositionConfigItem config, IAdListener2 listener
            , AdWorkerParams params, TaggedStringPair sceneAdRequest, long requestConfigTimeCost, String position, AdWorker adWorker, int cacheExpireTime) {
        String adPlatform = config.getAdPlatform();
        AdSource source = SourceManager.getInstance().getAdSource(adPlatform);
        if (source == null) {
            LogUtils.loge(null, StringDecoder.decode("") + adPlatform);
            // A default loader is built on an unavailable source only to get a statistics bean for
            // the 501 report, and it is then thrown away.
            source = new UnavailableAdSource(adPlatform);
            AdLoader defaultLoader = new DefaultAdLoader(context, source, config, listener, params, position);
            AdStatisticsReporter.reportFailure(defaultLoader.getStatisticsAdBean(),
                    501,
                    StringDecoder.decode(""));
            return null;
        }

        // The sixth argument is the position string, which createLoader passes unchanged to each
        // of its factories.
        AdLoader adLoader = AdLoaderFactory.createLoader(context, source, config, listener, params, position);

        // These setters run on every loader, including one that is about to be discarded as the
        // default, so its statistics bean carries the session id in the 502 report.
        adLoader.setSceneAdRequest(sceneAdRequest);
        adLoader.setRequestConfigTimeCost(requestConfigTimeCost);
        adLoader.setTargetWorker(adWorker, sessionId);
        adLoader.setSessionId(sessionId);
        adLoader.setCacheExpireTime(cacheExpireTime);

        adLoader.getStatisticsAdBean().setSessionId(sessionId);

        // 没有可用的加载器时，回退得到的是默认加载器
        if (adLoader instanceof DefaultAdLoader) {
            // Code 502 marks a source that exists but has no real loader, as distinct from 501 for
            // a missing source.
            AdStatisticsReporter.reportFailure(adLoader.getStatisticsAdBean(),
                    502,
                    StringDecoder.decode(""));

            adLoader = null;
        }
        return adLoader;
    }

    /**
     * Tries the custom factory first, then the component factory, and falls back to
     * DefaultAdLoader only when both return null; as written it never returns null, and
     * createConfiguredLoader relies on the DefaultAdLoader type to detect that fallback.
     */
    public static AdLoader createLoader(Context context, AdSource source,
                                        PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String sessionId) {
        AdLoader loader = CustomLoaderFactory.create(context, source, item, listener, params, sessionId);
        if (loader != null) {
            return loader;
        }
        loader = AdComponentLoaderFactory.createLoader(context, source, item, listener, params, sessionId);
        if (loader != null) {
            return loader;
        }
        return new DefaultAdLoader(context, source, item, listener, params, sessionId);
    }

    /**
     * 广告频控策略：判断广告是否已达到频控值
     */
    private static final class AdFrequencyChecker {

        /**
         * Returns true only when the stratify config and its limit config exist, position limits
         * are enabled, the map holds a non-null positive limit for this position type, and the
         * position's show count has reached it. Example: limit 5 with count 5 gives true, and
         * limit 0 disables the check.
         */
        public boolean isPositionLimitReached(PositionConfigBean.PositionConfigItem config) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = config.getAdPlatform();
            int adPositionType = config.getAdPositionType();
            // Items on this platform are exempt from the position limit; adPlatform must be
            // non-null because equals is called on it.
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }
            GlobalConfigBean.StratifyConfig globalConfig = EcpmAdjustConfig.getInstance().getStratifyConfig();
            if (globalConfig != null && globalConfig.getLimitConfig() != null) {
                if (globalConfig.isPositionLimitEnabled()) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    // The count is read before the map lookup, so it is fetched even when the
                    // position type has no limit configured.
                    int count = AdRecordManager.getInstance().getPositionShowCount(adPositionType);
                    Map<Integer, Integer> limitConfig = globalConfig.getPositionLimits();
                    if (limitConfig.containsKey(adPositionType)) {
                        Integer limit = limitConfig.get(adPositionType);
                        if (limit != null) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + limit);
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + count);
                            if (limit > 0) {
                                if (count >= limit) {
                                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                    return true;
                                }
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                            }
                        }
                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                    }
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            return false;
        }

        /**
         * Compares the total show count minus one platform's shows against totalLimit. Example:
         * totalLimit 10, total 12 and platform 3 give 9, which is below 10, so the item passes; a
         * total of 13 would give 10 and be limited.
         */
        public boolean isTotalLimitReached(PositionConfigBean.PositionConfigItem config) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = config.getAdPlatform();
            // Items on this platform are exempt, which matches its shows being subtracted from the
            // total below.
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            GlobalConfigBean.StratifyConfig globalConfig = EcpmAdjustConfig.getInstance().getStratifyConfig();
            if (globalConfig != null) {
                GlobalConfigBean.StratifyConfig.LimitConfig globalLimitConfig = globalConfig.getLimitConfig();
                if (globalLimitConfig != null) {
                    int limitCount = globalLimitConfig.totalLimit;
                    // A totalLimit of zero or less disables the total check.
                    if (limitCount > 0) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + limitCount);

                        int totalCount = AdRecordManager.getInstance().getTotalShowCount();
                        int platformCount = AdRecordManager.getInstance().getPlatformShowCount(StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + totalCount);
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformCount);

                        int resultCount = totalCount - platformCount;
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + resultCount);

                        if (resultCount >= limitCount) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            return true;
                        } else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        }

                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }

            return false;
        }

        /**
         * Picks one of four per-platform limits by platform name; any other platform gets -1,
         * which the positive check treats as unlimited. Unlike the other two checks there is no
         * exempt platform here. Example: limit 4 with 4 recorded shows gives true.
         */
        public boolean isPlatformLimitReached(PositionConfigBean.PositionConfigItem config) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = config.getAdPlatform();
            GlobalConfigBean.StratifyConfig globalConfig = EcpmAdjustConfig.getInstance().getStratifyConfig();
            if (globalConfig != null) {
                GlobalConfigBean.StratifyConfig.LimitConfig globalLimitConfig = globalConfig.getLimitConfig();
                if (globalLimitConfig != null) {
                    int adCount;
                    if (adPlatform.equals(StringDecoder.decode(""))) {
                        adCount = globalLimitConfig.platformLimitB;
                    } else if (adPlatform.equals(StringDecoder.decode(""))) {
                        adCount = globalLimitConfig.platformLimitC;
                    } else if (adPlatform.equals(StringDecoder.decode(""))) {
                        adCount = globalLimitConfig.platformLimitE;
                    } else if (adPlatform.equals(StringDecoder.decode(""))) {
                        adCount = globalLimitConfig.platformLimitD;
                    } else {
                        adCount = -1;
                    }
                    if (adCount > 0) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adCount);
                        int platformCount = AdRecordManager.getInstance().getPlatformShowCount(adPlatform);
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + platformCount);
                        if (platformCount >= adCount) {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                            return true;
                        } else {
                            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
                        }
                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }
            return false;
        }
    }

    /**
     * Walks the loaders linked from one group's head through getNextLoader and gives each matching
     * loader the same prime id and sequence id as the waterfall loaders. If no waterfall item
     * matched, targetCSJPrimeId is null and null is written.
     */
    private static void applyCsjPrimeIds(BestWaitingGroup bestWaiting, StratifyLoaderChain bidGroup, String targetCSJPrimeId, int sequenceId, String position) {
        LogUtils.logd(null, StringDecoder.decode("") + position + StringDecoder.decode("") + sequenceId + StringDecoder.decode("") + targetCSJPrimeId);
        AdLoader loader;
        // Only one group is walked, and the first parameter wins; since only one is non-null for a
        // given preload mode, this picks whichever group was built.
        if (bestWaiting != null) {
            loader = bestWaiting.head;
        } else if (bidGroup != null) {
            loader = bidGroup.head;
        } else {
            loader = null;
        }

        while (loader != null) {
            String adPlatform = null;
            // A loader without a source leaves adPlatform null, so the comparison below fails and
            // that loader is left unchanged.
            if (loader.getSource() != null) {
                adPlatform = loader.getSource().getSourceType();
            }
            if (StringDecoder.decode("").equals(adPlatform)) {
                loader.targetCSJPrimeId = targetCSJPrimeId;
                loader.randomCsjSeqId = sequenceId;
            }
            loader = loader.getNextLoader();
        }
    }
}
