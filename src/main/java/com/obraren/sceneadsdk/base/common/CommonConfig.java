/*
 * IMAGE_CACHE_PATH is computed once, when CacheDirs is first used, from AdConfig's application
 * cache dir. AdConfig must already hold the application by then.
 */
package com.obraren.sceneadsdk.base.common;

import com.obraren.sceneadsdk.adcore.core.AdConfig;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public class CommonConfig {

    public static class CacheDirs {
        public static final String IMAGE_CACHE_PATH =
                new File(AdConfig.getApplication().getCacheDir(), "sceneadsdk_image").getPath();
    }
}
