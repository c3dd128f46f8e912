/*
 * Persists ad configuration and show counters to MMKV as fastjson strings and reads them back.
 * Every save swallows its exceptions. Most loads report a failed read or parse through
 * AdStatisticsReporter with the raw stored text and return null. The three counter loaders instead
 * return a fresh object with non-null maps. Per-position configs live in their own store keyed by
 * position id, and the rest share one store under fixed keys. Counter saves run on a worker
 * thread, and getStgId builds on loadPositionConfig.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.sceneadsdk.AdStatisticsReporter;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.PositionConfigBundle;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorReportBean;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.security.codec.util.ValueEncoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {

    /**
     * MMKV instance for per-position configs; entries inside it are keyed by the position id
     * itself.
     */
    private static final String positionStoreId = StringDecoder.decode("");
    /**
     * Shared MMKV instance for the strategy, global, source-id, high-ecpm and counter data; it
     * also serves as the key of the global config.
     */
    private static final String storeId = StringDecoder.decode("");
    private static final String configKey = StringDecoder.decode("");
    /**
     * Serves as both the MMKV instance id and the key inside it.
     */
    private static final String mapStoreKey = StringDecoder.decode("");
    private static final String sourceIdsKey = StringDecoder.decode("");
    private static final String highEcpmKey = StringDecoder.decode("");
    private static final String positionCountsKey = StringDecoder.decode("");
    private static final String typeCountsKey = StringDecoder.decode("");
    private static final String sourceCountsKey = StringDecoder.decode("");

    /**
     * Replaces whatever map was stored before; a failed write is dropped, so the caller gets no
     * signal.
     */
    public static void saveStringMap(Map<String, String> map) {
        try {
            MMKVUtils.mmkvWithID(mapStoreKey).encode(mapStoreKey, JSON.toJSONString(map));
        } catch (Exception ignored) {
        }
    }

    /**
     * On a throw the report carries the raw text, or null if the read itself failed, and the
     * method returns null.
     */
    public static Map<String, String> loadStringMap() {
        String data = null;
        Map<String, String> map = null;
        try {
            data = MMKVUtils.mmkvWithID(mapStoreKey).decodeString(mapStoreKey, null);
            map = JSON.parseObject(data, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }
        return map;
    }

    public static void savePositionConfig(String positionId, PositionConfigBean bean) {
        try {
            MMKVUtils.mmkvWithID(positionStoreId).encode(positionId, JSON.toJSONString(bean));
        } catch (Exception ignored) {
        }
    }

    public static PositionConfigBean loadPositionConfig(String positionId) {
        String data = null;
        PositionConfigBean bean = null;
        try {
            data = MMKVUtils.mmkvWithID(positionStoreId).decodeString(positionId, null);
            // A missing entry returns null without an error report, unlike a parse failure.
            if (data == null) {
                return null;
            }
            bean = JSON.parseObject(data, PositionConfigBean.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.positionId = positionId;
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }

        if (bean != null) {
            // Marks the bean as restored from disk, so callers can tell it from a freshly fetched
            // config.
            bean.setCache(true);
        }
        return bean;
    }

    public static void saveStrategyConfig(PositionConfigBundle configBundle) {
        if (configBundle == null) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(storeId).encode(configKey, JSON.toJSONString(configBundle));
        } catch (Exception ignored) {
        }
    }

    public static PositionConfigBundle loadStrategyConfig() {
        String data = null;
        PositionConfigBundle bundle = null;
        try {
            data = MMKVUtils.mmkvWithID(storeId).decodeString(configKey, null);
            bundle = JSON.parseObject(data, PositionConfigBundle.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }
        return bundle;
    }

    public static void saveGlobalConfig(GlobalConfigBean bean) {
        // Only a bean with at least one config is written, so a null or empty config never
        // overwrites a stored non-empty one.
        if (bean != null && bean.configs != null && !bean.configs.isEmpty()) {
            try {
                MMKVUtils.mmkvWithID(storeId).encode(storeId, JSON.toJSONString(bean));
            } catch (Exception ignored) {
            }
        }
    }

    public static GlobalConfigBean loadGlobalConfig() {
        String data = null;
        GlobalConfigBean bean = null;
        try {
            data = MMKVUtils.mmkvWithID(storeId).decodeString(storeId, null);
            bean = JSON.parseObject(data, GlobalConfigBean.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }
        return bean;
    }

    /**
     * Empty or null input is ignored. Otherwise the text is encoded with ValueEncoder before
     * storage, and loadAdSourceIdConfigs reverses this.
     */
    public static void saveSecureValue(String valueJson) {
        if (TextUtils.isEmpty(valueJson)) {
            return;
        }
        try {
            final String encoding = ValueEncoder.encode(valueJson);
            MMKVUtils.mmkvWithID(storeId).encode(sourceIdsKey, encoding);
        } catch (Exception ignored) {
        }
    }

    /**
     * Decodes the stored text, parses it as a JSON array and keys each entry by its upper-cased
     * platform. Entries without a platform are skipped. A later entry with the same platform
     * replaces an earlier one: "abc" then "ABC" leaves the second under "ABC". The result is never
     * null, and on any failure it holds only what was added before the throw.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        Map<String, AdSourceIDConfig> idConfigMap = new HashMap<>();
        try {
            String storedData = ValueEncoder.decode(MMKVUtils.mmkvWithID(storeId).decodeString(sourceIdsKey));
            List<AdSourceIDConfig> idConfigs = JSON.parseArray(storedData, AdSourceIDConfig.class);
            if (idConfigs != null) {
                for (AdSourceIDConfig idConfig : idConfigs) {
                    if (idConfig.platform != null) {
                        idConfigMap.put(idConfig.platform.toUpperCase(), idConfig);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return idConfigMap;
    }

    /**
     * Unlike saveStrategyConfig there is no null check; a null bean goes straight to fastjson.
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean bean) {
        try {
            MMKVUtils.mmkvWithID(storeId).encode(highEcpmKey, JSON.toJSONString(bean));
        } catch (Exception ignored) {
        }
    }

    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        String data = null;
        HighEcpmPositionConfigBean bean = null;
        try {
            data = MMKVUtils.mmkvWithID(storeId).decodeString(highEcpmKey, null);
            bean = JSON.parseObject(data, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }
        return bean;
    }

    private static void savePositionCountsSync(PositionCounts positionCounts) {
        try {
            MMKVUtils.mmkvWithID(storeId).encode(positionCountsKey, JSON.toJSONString(positionCounts));
        } catch (Exception ignored) {
        }
    }

    /**
     * Serialization happens when the worker task runs, so the stored JSON reflects the object at
     * that moment, not at call time. No result or error reaches the caller.
     */
    public static void savePositionCountsAsync(PositionCounts positionCounts) {
        ThreadUtils.runInWorkThread(() -> {
            savePositionCountsSync(positionCounts);
        });
    }

    @NonNull
    public static PositionCounts loadPositionCounts() {
        String data = null;
        PositionCounts positionCounts = null;
        try {
            data = MMKVUtils.mmkvWithID(storeId).decodeString(positionCountsKey);
            if (!TextUtils.isEmpty(data)) {
                positionCounts = JSON.parseObject(data, PositionCounts.class);
            }
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }
        // Missing, empty or unparseable data yields a new object stamped with the current
        // wall-clock time.
        if (positionCounts == null) {
            positionCounts = new PositionCounts();
            positionCounts.createdAt = System.currentTimeMillis();
            positionCounts.positionShowCounts = new ConcurrentHashMap<>();
        }
        // Covers stored JSON that parsed but lacked the map.
        if (positionCounts.positionShowCounts == null) {
            positionCounts.positionShowCounts = new ConcurrentHashMap<>();
        }
        return positionCounts;
    }

    private static void saveSourceCountsSync(SourceCounts sourceCounts) {
        try {
            MMKVUtils.mmkvWithID(storeId).encode(sourceCountsKey, JSON.toJSONString(sourceCounts));
        } catch (Exception ignored) {
        }
    }

    public static void saveSourceCountsAsync(SourceCounts sourceCounts) {
        ThreadUtils.runInWorkThread(() -> {
            saveSourceCountsSync(sourceCounts);
        });
    }

    public static SourceCounts loadSourceCounts() {
        String data = null;
        SourceCounts sourceCounts = null;
        try {
            data = MMKVUtils.mmkvWithID(storeId).decodeString(sourceCountsKey);
            // Unlike loadPositionCounts there is no empty-text check; whatever was read goes
            // straight to the parser.
            sourceCounts = JSON.parseObject(data, SourceCounts.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }
        if (sourceCounts == null) {
            sourceCounts = new SourceCounts();
            sourceCounts.createdAt = System.currentTimeMillis();
            sourceCounts.sourceShowCounts = new ConcurrentHashMap<>();
        }
        if (sourceCounts.sourceShowCounts == null) {
            sourceCounts.sourceShowCounts = new ConcurrentHashMap<>();
        }
        return sourceCounts;
    }

    private static void saveTypeCountsSync(TypeCounts typeCounts) {
        try {
            MMKVUtils.mmkvWithID(storeId).encode(typeCountsKey, JSON.toJSONString(typeCounts));
        } catch (Exception ignored) {
        }
    }

    public static void saveTypeCountsAsync(TypeCounts typeCounts) {
        ThreadUtils.runInWorkThread(() -> {
            saveTypeCountsSync(typeCounts);
        });
    }

    public static TypeCounts loadTypeCounts() {
        String data = null;
        TypeCounts typeCounts = null;
        try {
            data = MMKVUtils.mmkvWithID(storeId).decodeString(typeCountsKey);
            typeCounts = JSON.parseObject(data, TypeCounts.class);
        } catch (Exception e) {
            ErrorReportBean errorReportBean = new ErrorReportBean();
            errorReportBean.data = data;
            errorReportBean.message = StringDecoder.decode("");
            AdStatisticsReporter.reportError(errorReportBean);
        }
        // Each of the three maps is filled on its own below, so JSON holding only some of them
        // still gives non-null maps.
        if (typeCounts == null) {
            typeCounts = new TypeCounts();
            typeCounts.createdAt = System.currentTimeMillis();
            typeCounts.todayTypeCounts = new ConcurrentHashMap<>();
            typeCounts.totalTypeCounts = new ConcurrentHashMap<>();
            typeCounts.excludeBingomobiTypeCounts = new ConcurrentHashMap<>();
        }
        if (typeCounts.todayTypeCounts == null) {
            typeCounts.todayTypeCounts = new ConcurrentHashMap<>();
        }
        if (typeCounts.totalTypeCounts == null) {
            typeCounts.totalTypeCounts = new ConcurrentHashMap<>();
        }
        if (typeCounts.excludeBingomobiTypeCounts == null) {
            typeCounts.excludeBingomobiTypeCounts = new ConcurrentHashMap<>();
        }
        return typeCounts;
    }

    /**
     * Reads the position config from disk on each call. It returns stgId only when the config
     * exists and its limit strategy is empty. Example: limitStg "" with stgId "s1" gives "s1",
     * while limitStg "x" gives null.
     */
    public static String getStgId(String positionId) {
        PositionConfigBean configBean = loadPositionConfig(positionId);
        if (configBean != null && TextUtils.isEmpty(configBean.getLimitStg())) {
            return configBean.getStgId();
        }
        return null;
    }

    public static class TypeCounts {
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeCounts;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeCounts;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> excludeBingomobiTypeCounts;
        @JSONField(name = "creationTime")
        public long createdAt;
    }

    /**
     * Show counts keyed by position id; the JSON names follow the same rule as TypeCounts.
     */
    public static class PositionCounts {
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> positionShowCounts;
        @JSONField(name = "creationTime")
        public long createdAt;
    }

    /**
     * Show counts keyed by source string, with creation time in wall-clock milliseconds.
     */
    public static class SourceCounts {
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> sourceShowCounts;

        @JSONField(name = "creationTime")
        public long createdAt;
    }
}
