/*
 * Holds the one AdConfig that init creates and gives static access to the application and the
 * host's SceneAdParams. init runs once, under the class lock. It stores the instance, starts the
 * shared utilities, registers the user and SDK services, activates the device, checks dynamic ids
 * and requests the global config. The fetched config goes to ConfigCache, where EcpmAdjustConfig
 * reads it. Before init, every static getter returns null or false instead of failing.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.ConfigCache;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.log.LogConfigManager;
import com.obraren.sceneadsdk.base.net.HttpCallback;
import com.obraren.sceneadsdk.base.net.image.ImageLoaderHelper;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.SceneAdServices;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.services.UserService;
import com.obraren.sceneadsdk.debug.ADLogPageDebug;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;

/**
 * The SDK's start and its settings: the host calls {@link #init(Application, SceneAdParams)} once, and every part
 * reads the application and the host's params from here.
 */
public class AdConfig {
    private static AdConfig sInstance;

    private final Application application;
    private final SceneAdParams params;
    private String pageFrom;

    private AdConfig(Application application, SceneAdParams params) {
        this.application = application;
        this.params = params;
    }

    public static synchronized void init(Application application, SceneAdParams params) {
        // Later calls return at once, so a second application or params is ignored.
        if (sInstance != null) {
            return;
        }
        // Stored before the setup steps, so code they start can already read getApplication and
        // getParams.
        sInstance = new AdConfig(application, params);
        Utils.init(application);
        LogConfigManager.getInstance().updateEnabledConfigs(ADLogPageDebug.getEnabledLogConfigs());
        ImageLoaderHelper.initImageLoader(application);
        ServiceLocator.register(IUserService.class, new UserService(application));
        // One SceneAdServices object answers both service interfaces.
        SceneAdServices services = new SceneAdServices();
        ServiceLocator.register(IModuleSceneAdService.class, services);
        ServiceLocator.register(ISdkConfigService.class, services);
        DeviceActivateManager.getInstance().activate(application);
        SourceManager.buildInstance(params).checkDynamicIds();
        PositionConfigController.getInstance(application).loadGlobalConfig(new HttpCallback<GlobalConfigBean>() {
            @Override
            public void onSuccess(GlobalConfigBean result) {
                // EcpmAdjustConfig picks this up on its next getter call.
                ConfigCache.saveGlobalConfig(result);
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    public static AdConfig getInstance() {
        return sInstance;
    }

    public static Application getApplication() {
        // Returns null before init rather than throwing.
        return sInstance != null ? sInstance.application : null;
    }

    public static SceneAdParams getParams() {
        return sInstance != null ? sInstance.params : null;
    }

    public static boolean isDebug() {
        // Both reads return the same params, since sInstance never changes once set.
        return getParams() != null && getParams().isDebug();
    }

    public static boolean isLogEnabled() {
        // Log output follows the debug flag alone.
        return isDebug();
    }

    public static String getPrdId() {
        return getParams() != null ? getParams().getPrdId() : null;
    }

    public static String getConfigKey() {
        return getParams() != null ? getParams().getConfigKey() : null;
    }

    public static void setPageFrom(String pageFrom) {
        if (sInstance != null) {
            // Ignored before init.
            sInstance.pageFrom = pageFrom;
        }
    }

    public static void launchPage(Context context, String launchParam) {
        LaunchUtils.launch(context, launchParam);
    }

    /**
     * Unlike the static getters, this is an instance method, so callers reach it through
     * getInstance, which returns null before init.
     */
    public Class<? extends Activity> getMainActivityClass() {
        return params != null ? params.getMainActivityClass() : null;
    }
}
