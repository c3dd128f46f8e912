/*
 * Fetches ad configuration from a config server through one ConfigNetworkClient and turns each
 * JSON response into a bean with fastjson before handing it to the caller's callback. Most loaders
 * share one pattern: send the request, parse the whole JSONObject on success, and pass only the
 * error message on failure. Position configs take a longer path. A remote response goes through
 * handleRemoteConfig, which may prefer or refresh the ConfigCache entry, and a failed request goes
 * through handleLoadError, which falls back to that cache. Both end in dispatchConfig, which uses
 * fillItems to copy position-level fields onto the items before notifying the listener.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import strings.decode.util.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.PositionConfigBundle;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置控制器
 */
public class PositionConfigController {

    private static final String logTag = StringDecoder.decode("");

    /**
     * Created once in the constructor and shared by every load method; all network requests go
     * through it.
     */
    private ConfigNetworkClient configClient;

    private Context context;

    private static volatile PositionConfigController instance;

    private PositionConfigController(Context context) {
        // Keeps only the application context, because this object lives in a static field and
        // holding an Activity there would keep that Activity alive.
        this.context = context.getApplicationContext();
        configClient = new ConfigNetworkClient(this.context);
        init();
    }

    private void init() {

    }

    /**
     * Double-checked locking on the volatile instance field creates the controller once. The
     * context argument matters only on the first call and is ignored afterwards.
     */
    public static PositionConfigController getInstance(Context context) {
        if (null == instance) {
            synchronized (PositionConfigController.class) {
                if (null == instance) {
                    instance = new PositionConfigController(context);
                }
            }
        }
        return instance;
    }

    /**
     * Asynchronous: mCallback receives either the parsed AdConfigBean or the request error's
     * message.
     */
    public void loadAdConfig(final HttpCallback<AdConfigBean> mCallback) {
        configClient.requestAdConfig(
                response -> succeedAdConfig(mCallback, response),
                error -> failAdConfig(mCallback, error)
        );
    }

    /**
     * The JSONObject is turned back into a string so fastjson can bind it to the bean class.
     */
    private static void succeedAdConfig(HttpCallback<AdConfigBean> httpCallback, JSONObject object) {
        AdConfigBean adConfigBean = JSON.parseObject(object.toString(), AdConfigBean.class);
        httpCallback.onSuccess(adConfigBean);
    }
    private static void failAdConfig(HttpCallback<AdConfigBean> httpCallback, VolleyError error) {
        httpCallback.onFail(error.getMessage());
    }

    /**
     * 实时请求广告配置
     *
     * @param productId 产品id
     * @param adId      广告位id，向配置服请求线上广告配置数据时使用
     */
    public void loadPositionConfig(final String productId, final String adId, final IPositionConfigListener listener) {
        // Only adId is sent to the server. productId is used locally, when dispatchConfig stamps
        // the items, and both ids are passed to whichever handler runs.
        configClient.requestPositionConfig(
                adId,
                response -> handleRemoteConfig(adId, productId, listener, response),
                error -> handleLoadError(adId, productId, listener, error));
    }

    /**
     * Copies the parent config's ids, names, strategy and module fields, show limit, ecpm limit
     * and mute flag onto each item, changing the items in place, so an item can be used without
     * its parent. A null list is a no-op, and productId may be null, as on the high-ecpm path. The
     * config's show limit becomes the item's maximum show count.
     */
    private void fillItems(String productId, String adId, PositionConfigBean config, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        if (null == items) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem item : items) {
            item.setVAdPosId(config.getVAdPosId());
            item.setVadPosName(config.getVadPosName());
            // 产品id
            item.setAdProductID(productId);
            // 配置id
            item.setAdPositionID(adId);
            item.setStgId(config.getStgId());
            item.setStgName(config.getStgName());
            item.setCrowdId(config.getCrowdId());
            item.setModuleId(config.getModuleId());
            item.setModuleName(config.getModuleName());
            item.setCpAdPosId(config.getCpAdPosId());
            item.setAdPosName(config.getAdPosName());
            item.setAdPositionType(config.getAdPositionType());
            item.setAdPositionTypeName(config.getAdPositionTypeName());
            item.setMaxShowCount(config.getShowLimit());
            item.setEcpmLimit(config.getEcpmLimit());
            item.setMuted(config.getMuted());
        }
    }

    /**
     * 向配置服请求全局配置数据
     */
    public void loadGlobalConfig(final HttpCallback<GlobalConfigBean> mCallback) {
        // Same request, parse and callback pattern as loadAdConfig, producing a GlobalConfigBean.
        configClient.requestGlobalConfig(
                response -> succeedGlobalConfig(mCallback, response),
                error -> failGlobalConfig(mCallback, error)
        );
    }

    private static void succeedGlobalConfig(HttpCallback<GlobalConfigBean> httpCallback, JSONObject object) {
        GlobalConfigBean globalConfigBean = JSON.parseObject(object.toString(), GlobalConfigBean.class);
        httpCallback.onSuccess(globalConfigBean);
    }

    private static void failGlobalConfig(HttpCallback<GlobalConfigBean> httpCallback, VolleyError error) {
        httpCallback.onFail(error.getMessage());
    }

    /**
     * 向配置服请求配置包
     * 回调引用 {@link PositionConfigBundle}
     */
    public void loadBundle(final HttpCallback<PositionConfigBundle> httpCallback) {
        // Same pattern again; the whole response body is bound to a PositionConfigBundle.
        configClient.requestConfigBundle(
                response -> succeedBundle(httpCallback, response),
                error -> failBundle(httpCallback, error)
        );
    }

    private static void succeedBundle(HttpCallback<PositionConfigBundle> httpCallback, JSONObject object) {
        PositionConfigBundle positionConfigBundle = JSON.parseObject(object.toString(), PositionConfigBundle.class);
        httpCallback.onSuccess(positionConfigBundle);
    }

    private static void failBundle(HttpCallback<PositionConfigBundle> httpCallback, VolleyError error) {
        httpCallback.onFail(error.getMessage());
    }

    /**
     * 请求高ecpm广告位配置
     */
    public void loadHighEcpm(final HttpCallback<HighEcpmPositionConfigBean> httpCallback) {
        // On success the parsed bean is post-processed by succeedHighEcpm before the callback sees
        // it.
        configClient.requestHighEcpmConfig(
                response -> succeedHighEcpm(httpCallback, response),
                error -> failHighEcpm(httpCallback, error)
        );
    }
    private static void failHighEcpm(HttpCallback<HighEcpmPositionConfigBean> httpCallback, VolleyError error) {
        httpCallback.onFail(error.getMessage());
    }

    /**
     * 高ecpm配置请求成功后的处理
     */
    private void succeedHighEcpm(HttpCallback<HighEcpmPositionConfigBean> httpCallback, JSONObject object) {
        HighEcpmPositionConfigBean positionConfigBundle = JSON.parseObject(object.toString(), HighEcpmPositionConfigBean.class);

        if (null != positionConfigBundle) {
            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successConfigList = positionConfigBundle.successPositionConfigs;
            if (null != successConfigList) {
                // Each pool config has its pool id copied into both position-id fields and its
                // pool name into the position name before fillItems runs. This order matters
                // because fillItems reads those fields from the config; reversing it would stamp
                // items with the old values. Items get a null product id and the pool id as their
                // position id.
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem successConfig : successConfigList) {
                    successConfig.setCpAdPosId(successConfig.getAdPoolId());
                    successConfig.setVAdPosId(successConfig.getAdPoolId());
                    successConfig.setAdPosName(successConfig.getAdPoolName());

                    fillItems(null, successConfig.getAdPoolId(), successConfig, successConfig.getAdConfig());

                    fillItems(null, successConfig.getAdPoolId(), successConfig, successConfig.getBidConfigs());
                }
            }

            // Error pool configs get the same treatment as the successful ones.
            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorConfigList = positionConfigBundle.errorPositionConfigs;
            if (null != errorConfigList) {
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem errorConfig : errorConfigList) {
                    errorConfig.setCpAdPosId(errorConfig.getAdPoolId());
                    errorConfig.setVAdPosId(errorConfig.getAdPoolId());
                    errorConfig.setAdPosName(errorConfig.getAdPoolName());

                    fillItems(null, errorConfig.getAdPoolId(), errorConfig, errorConfig.getAdConfig());

                    fillItems(null, errorConfig.getAdPoolId(), errorConfig, errorConfig.getBidConfigs());
                }
            }
        }

        // Reached even when fastjson returned null, in which case onSuccess receives null.
        httpCallback.onSuccess(positionConfigBundle);
    }

    public void loadAdProdIds(final HttpCallback<java.util.List<AdProdID2PosAdIDBean>> httpCallback) {
        configClient.requestAdProdIds(
                response -> succeedAdProdIds(httpCallback, response),
                error -> failAdProdIds(httpCallback, error)
        );
    }

    private static void succeedAdProdIds(HttpCallback<java.util.List<AdProdID2PosAdIDBean>> httpCallback, JSONObject object) {
        // The list is read from one named array in the response. If that key is missing or is not
        // an array, the caller gets onFail(null) instead of an empty list.
        JSONArray posAdProdArray = object.optJSONArray(StringDecoder.decode(""));
        if (null == posAdProdArray) {
            httpCallback.onFail(null);
        } else {
            java.util.List<AdProdID2PosAdIDBean> adProdID2PosAdIDBeans = JSON.parseArray(posAdProdArray.toString(), AdProdID2PosAdIDBean.class);
            httpCallback.onSuccess(adProdID2PosAdIDBeans);
        }
    }

    private static void failAdProdIds(HttpCallback<java.util.List<AdProdID2PosAdIDBean>> httpCallback, VolleyError error) {
        // The Volley error is dropped, so both failure paths of this loader report a null message.
        httpCallback.onFail(null);
    }

    private void handleLoadError(String adId, String adProdId, IPositionConfigListener listener, VolleyError error) {
        // A failed request first falls back to the last config saved for this adId. That config is
        // flagged as local cache and dispatched as if it had come from the server.
        PositionConfigBean localCache = ConfigCache.loadPositionConfig(adId);
        if (localCache != null) {
            localCache.setLocalCacheConfig(true);
            dispatchConfig(adProdId, adId, listener, localCache);
        } else {
            // Without a cache, -1 is the default code. A server error supplies its own code and a
            // prefixed message, and a parse error has its stack frames appended to the message,
            // each after a separator.
            int errCode = -1;
            String errorMsg = error.getMessage();
            if (error instanceof StarbabaServerError) {
                errorMsg = StringDecoder.decode("") + errorMsg;
                errCode = ((StarbabaServerError) error).getErrorCode();
            } else if (error instanceof ParseError) {
                StackTraceElement[] stackTrace = error.getStackTrace();
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    sb.append(StringDecoder.decode("")).append(stackTraceElement.toString());
                }
                errorMsg = errorMsg + sb.toString();
            }
            if (listener != null) {
                listener.onGetConfigFail(errCode, errorMsg);
            }
        }
    }

    private void handleRemoteConfig(String adId, String adProdId, IPositionConfigListener listener, JSONObject response) {
        PositionConfigBean config = null;
        PositionConfigBean cache = null;
        // A null response leaves config null, so dispatchConfig reports failure to the listener.
        if (response != null) {
            config = JSON.parseObject(response.toString(), PositionConfigBean.class);
            config.setLocalCacheConfig(false);
            // When the server says to keep the previous strategy, the cached config for this adId
            // is loaded and, if present, dispatched instead of the fresh one.
            if (config.isUsePreStg()) {
                StringBuilder sb = new StringBuilder(StringDecoder.decode(""));

                String text = sb.append(adId).toString();

                LogUtils.logd(StringDecoder.decode(""), text);

                cache = ConfigCache.loadPositionConfig(adId);
                if (null != cache && AdConfig.isDebug()) {
                    String debugStgsMsg = StringDecoder.decode("") + JSON.toJSONString(cache);
                    LogUtils.logd(StringDecoder.decode(""), debugStgsMsg);
                }
            }
        }
        // 沿用上次策略时优先下发本地缓存的配置
        dispatchConfig(adProdId, adId, listener, cache == null ? config : cache);
        // Only configs without the keep-previous flag are saved, so the cache holds the last full
        // strategy. Saving happens after dispatch, so a saved config has normally already had its
        // items stamped by fillItems.
        if (config != null && !config.isUsePreStg()) {
            ConfigCache.savePositionConfig(adId, config);
        }
    }

    /**
     * With no listener there is nothing to do. A null config fails with code -1. An empty config
     * still succeeds, without item stamping, if it carries a strategy id, and otherwise fails with
     * -1. Any other config has its ad and bid items filled for this product and position and is
     * then passed to onGetConfigSuccess. A cached config is stamped in place the same way.
     */
    private void dispatchConfig(String adProdId, String adId, IPositionConfigListener listener, PositionConfigBean config) {
        if (null == listener) {
            return;
        }
        if (null == config) {
            listener.onGetConfigFail(-1, StringDecoder.decode(""));
            return;
        } else if (config.isEmpty()) {
            if (!TextUtils.isEmpty(config.getStgId())) {
                listener.onGetConfigSuccess(config);
            } else {
                listener.onGetConfigFail(-1, StringDecoder.decode(""));
            }
            return;
        }
        fillItems(adProdId, adId, config, config.getAdConfig());
        fillItems(adProdId, adId, config, config.getBidConfigs());
        listener.onGetConfigSuccess(config);
    }
}
