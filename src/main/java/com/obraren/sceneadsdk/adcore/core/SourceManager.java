/*
 * Keeps one shared registry that maps a platform key to the ad source object that serves it. It is
 * built once from SceneAdParams. Construction calls initSourceMap, which registers a source for
 * each platform whose configured ids are all non-empty, records the registered platform names in
 * upper case in loadedSourceNames, and reports the collected platform list to StatisticsManager.
 * When the user is classified as non-natural, it also preloads. Later, checkDynamicIds adds
 * platforms from AdSourceConfigProvider that are not yet loaded. getInstance only works after
 * buildInstance has run.
 */
package com.obraren.sceneadsdk.adcore.core;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.UnavailableAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.InnerAdSource;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.dynamic.source.config.AdSourceConfigProvider;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 提供保存广告源功能类
 */
public class SourceManager {
    /**
     * Created lazily by buildInstance, and the params passed to the first call win; getInstance
     * throws while this is still null.
     */
    private static SourceManager sInstance;
    /**
     * 已加载资源关键词列表
     */
    private Set<String> loadedSourceNames;

    /**
     * Reflective classes consulted by checkDynamicIds and createSourceIfValid; a platform found
     * here is instantiated directly instead of going through AdComponentLoaderFactory.
     */
    private static final Map<String, Class<? extends AdSource>> SOURCE_CLASSES = new HashMap<>();
    /**
     * Maps a key to its source, which is either the platform id from registerSource or
     * getSourceType() from reflective creation; failed loader lookups are still stored here as
     * UnavailableAdSource placeholders.
     */
    private Map<String, AdSource> sourceMap;

    /**
     * Keys that preload looks up in sourceMap; a key with no entry is simply skipped.
     */
    private final String[] preloadSourceKeys = {
            StringDecoder.decode("")
    };
    /**
     * Set after the first pass of preload so later calls return at once.
     */
    private boolean preloaded = false;
    private SceneAdParams params;

    private SourceManager(SceneAdParams params) {
        this.params = params;
        loadedSourceNames = new HashSet<>();
        initSourceMap();
    }

    /**
     * Instantiates the class reflectively and keys the result by its own getSourceType(), not by
     * sourceNames; an exception during construction is only printed, and then nothing is stored or
     * recorded.
     */
    private void addSource(String sourceNames, Class<? extends AdSource> adSourceClass) {
        AdSource adSource = null;
        try {
            adSource = adSourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adSource != null) {
            sourceMap.put(adSource.getSourceType(), adSource);
            loadedSourceNames.add(sourceNames.toUpperCase());
        }

    }

    /**
     * 初始化SOURCE
     */
    private void createSourceIfValid(String platformId, String... ids) {
        // An unknown platformId is a programming error here and aborts with an exception, unlike
        // the loader path, which degrades to a placeholder.
        Class<? extends AdSource> adSourceClass = SOURCE_CLASSES.get(platformId);
        if (adSourceClass == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // 出现空id时，进入以下分支
        if (hasEmptyId(ids)) {
            LogUtils.logw(null, StringDecoder.decode("") + adSourceClass.getSimpleName() + StringDecoder.decode(""));
            return;
        }
        // When instantiation fails, the source is logged and left out, and loadedSourceNames is
        // not updated, so a later checkDynamicIds pass will retry it.
        AdSource adSource = null;
        try {
            adSource = adSourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logw(null, adSourceClass.getSimpleName() + StringDecoder.decode(""));
        }
        if (adSource != null) {
            sourceMap.put(adSource.getSourceType(), adSource);
            loadedSourceNames.add(platformId.toUpperCase());
            LogUtils.logi(null, StringDecoder.decode("") + adSource.getClass().getSimpleName());
        }

    }

    public static SourceManager buildInstance(SceneAdParams params) {
        if (sInstance == null) {
            synchronized (SourceManager.class) {
                if (sInstance == null) {
                    sInstance = new SourceManager(params);
                }
            }
        }
        return sInstance;
    }

    /**
     * Collects platformId for the statistics report only when registration produced a real source
     * rather than a placeholder.
     */
    private void addIfRegistered(List<String> componentSet, String platformId, String... ids) {
        if (registerIfIdsPresent(platformId, ids)) {
            componentSet.add(platformId);
        }
    }

    /**
     * Decides whether preload runs; when AdConfig has no params yet, it reports false and no
     * preloading happens.
     */
    private boolean isNonNatureUser() {
        if (AdConfig.getParams() == null) {
            return false;
        }

        boolean isNonNatureUser;
        if (AdConfig.getParams().isEnableInnerAttribution()) {
            //开启内部归因时以设备激活结果判断
            isNonNatureUser = !DeviceActivateManager.getInstance().isNatureUser();
        } else {
            //未开启内部归因时使用配置中的forceNatureUser
            isNonNatureUser = !AdConfig.getParams().isForceNatureUser();
        }
        return isNonNatureUser;
    }

    /**
     * Only enforced in debug builds, where it throws if the bundled version code is lower than the
     * required one; otherwise it always returns true.
     */
    private boolean checkVersion(String platformId) {
        if (AdConfig.isDebug()) {
            AdReflectVersionUtils.VersionInfo versionInfo =
                    AdReflectVersionUtils.reflectVersionInfoByAdSource(platformId);
            AdReflectVersionUtils.VersionInfo targetVersionInfo =
                    AdReflectVersionUtils.getVersionInfo(platformId);
            //小于要求的版本则异常
            if (versionInfo != null && versionInfo.getVersionCode() < targetVersionInfo.getVersionCode()) {
                throw new RuntimeException(StringDecoder.decode("") +
                        platformId + StringDecoder.decode("")
                        + targetVersionInfo.getVersionName()
                );
            }
        }
        return true;
    }

    /**
     * No ids at all (a null or zero-length array) counts as "not empty", so a platform that needs
     * no ids is registered. ("a", "") returns true, while ("a", "b") returns false.
     */
    private boolean hasEmptyId(String... id) {
        if (id == null || id.length == 0) {
            return false;
        }
        for (String string : id) {
            if (TextUtils.isEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the map from scratch, clearing any existing entries, before re-registering every
     * platform in a fixed order.
     */
    private void initSourceMap() {
        if (sourceMap == null) {
            sourceMap = new HashMap<>();
        } else {
            sourceMap.clear();
        }
        List<String> componentSet = new ArrayList<>();
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getGdtAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getCsjAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getCsjMediationAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getMobvistaAppId(), params.getMobvistaAppKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getTongWanAppKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getAdTalkAppKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getKuaiShouAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getSigmobAppId(), params.getSigmobAppKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getPlbAppKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getVloveplayerAppId(), params.getVloveplayerApiKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getHongYiAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getMercuryMediaId(), params.getMercuryMediaKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getOneWayAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getTuiaAppKey());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getBaiduAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getWangMaiAppKey(), params.getWangMaiApptoken());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getKleinAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getMustangAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getInmobiAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getBingomobiAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getIqiyiAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), StringDecoder.decode(""));
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getUmAppKey(), params.getUmAppSecret());
        // The inner source is added without the id check, and it is not put into componentSet, so
        // the statistics report never lists it.
        addSource(StringDecoder.decode(""), InnerAdSource.class);
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getMobTechAppKey(), params.getMobTechAppSecret());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getOppoAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), params.getVivoAppId());
        addIfRegistered(componentSet, StringDecoder.decode(""), StringDecoder.decode(""));
        addIfRegistered(componentSet, StringDecoder.decode(""), StringDecoder.decode(""));

        // Runs after every registration so the report covers the full list; preload must come
        // after this because it reads from sourceMap.
        StatisticsManager.getIns(AdConfig.getApplication()).doAdComponentContainStatistics(componentSet);
        if (isNonNatureUser()) {
            preload();
        }
    }

    /**
     * 获取执行实例
     */
    public static SourceManager getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return sInstance;
    }

    /**
     * 注册广告源
     */
    private boolean registerSource(String platformId) {
        // Always stores something under platformId, so getAdSource returns a placeholder rather
        // than null for a platform whose component failed to load.
        AdSource adSource = generateTargetAdSource(platformId);
        sourceMap.put(platformId, adSource);
        return !(adSource instanceof UnavailableAdSource);
    }

    /**
     * Returns whether a usable source was registered; the name is recorded only when the version
     * check also passes, and in debug builds that check can throw instead.
     */
    private boolean registerIfIdsPresent(String platformId, String... id) {
        if (!hasEmptyId(id)) {
            boolean success = registerSource(platformId);
            if (success && checkVersion(platformId)) {
                loadedSourceNames.add(platformId.toUpperCase());
            }
            return success;
        }
        return false;
    }

    /**
     * Adds platforms delivered through remote configuration. Names already in loadedSourceNames
     * are skipped, compared case-insensitively through upper-casing, and so are null configs.
     */
    public void checkDynamicIds() {
        AdSourceConfigProvider configProvider = AdSourceConfigProvider.getInstance();
        Map<String, AdSourceIDConfig> controlInfo = configProvider.getAdSourceIdConfigs();
        Set<String> platformIds = controlInfo.keySet();
        for (String platformId : platformIds) {
            AdSourceIDConfig sourceIdConfig = controlInfo.get(platformId);
            if (loadedSourceNames.contains(platformId.toUpperCase()) || sourceIdConfig == null) {
                LogUtils.logd(StringDecoder.decode(""),
                        StringDecoder.decode("") + platformId +
                                StringDecoder.decode(""));
                continue;
            }
            // Only non-empty appId, appKey and appSecret values are passed on. If all three are
            // empty, ids is a zero-length array, which hasEmptyId treats as present, so
            // registration still proceeds.
            List<String> idList = new ArrayList<>();
            if (!TextUtils.isEmpty(sourceIdConfig.appId)) {
                idList.add(sourceIdConfig.appId);
            }
            if (!TextUtils.isEmpty(sourceIdConfig.appKey)) {
                idList.add(sourceIdConfig.appKey);
            }
            if (!TextUtils.isEmpty(sourceIdConfig.appSecret)) {
                idList.add(sourceIdConfig.appSecret);
            }
            String[] ids = idList.toArray(new String[0]);
            if (AdConfig.isDebug()) {
                LogUtils.logd(StringDecoder.decode(""),
                        StringDecoder.decode("") + platformId +
                                " " + sourceIdConfig.toString());
                LogUtils.logd(StringDecoder.decode(""),
                        StringDecoder.decode("") +
                                platformId + " " + Arrays.toString(ids));
            }

            // The lookup uses the map key, but creation uses the config's platform field; the two
            // must match for createSourceIfValid to find the class.
            if (SOURCE_CLASSES.containsKey(platformId)) {
                LogUtils.logd(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                createSourceIfValid(sourceIdConfig.platform, ids);
            } else {
                LogUtils.logd(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                registerIfIdsPresent(sourceIdConfig.platform, ids);
            }
        }
    }

    /**
     * Never returns null; when the loader factory cannot create the platform, an
     * UnavailableAdSource bound to that id is returned instead.
     */
    public AdSource generateTargetAdSource(String platformId) {
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(platformId);
        if (adSource != null) {
            LogUtils.logi(StringDecoder.decode(""),
                    StringDecoder.decode("") + platformId);
        } else {
            LogUtils.loge(StringDecoder.decode(""),
                    StringDecoder.decode("") + platformId + StringDecoder.decode("")
                            + platformId + StringDecoder.decode("")
                            + platformId + StringDecoder.decode(""));
            adSource = new UnavailableAdSource(platformId);
        }
        return adSource;
    }

    /**
     * 获取对应广告源实现类
     */
    public AdSource getAdSource(String platformId) {
        return sourceMap.get(platformId);
    }

    /**
     * Returns a snapshot copy, so changing the list does not change the registry.
     */
    public List<AdSource> getAdSourceList() {
        return new ArrayList<>(sourceMap.values());
    }

    /**
     * Forwards the flag to every registered source, placeholders included; it only logs when the
     * map has not been built.
     */
    public void personalEnable(boolean enable) {
        if (sourceMap == null) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        for (AdSource adSource : sourceMap.values()) {
            adSource.personalEnable(enable);
        }
    }

    /**
     * Initialises each listed source that is present but not ready. The check is repeated inside
     * the lock so that concurrent callers initialise a source only once.
     */
    public void preload() {
        if (preloaded) {
            return;
        }
        for (String preloadSourceKey : preloadSourceKeys) {
            AdSource adSource = getAdSource(preloadSourceKey);
            if (adSource == null || adSource.isReady()) {
                continue;
            }
            synchronized (preloadSourceKey) {
                if (!adSource.isReady()) {
                    adSource.init(AdConfig.getApplication(),
                            AdConfig.getParams());
                }
            }
        }
        // Set even when some keys had no source, so sources registered later through
        // checkDynamicIds are not preloaded by another call.
        preloaded = true;
    }
}
