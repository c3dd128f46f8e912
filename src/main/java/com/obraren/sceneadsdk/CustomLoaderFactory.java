/*
 * Holds one process-wide factory in a static field, and create delegates every call to it.
 * Whichever factory was set last answers for every slot; with none set, every call returns null.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The host's hook for loaders of its own: a factory the host sets is asked first for each slot.
 */
public abstract class CustomLoaderFactory {
    /**
     * Shared by all callers; calling setFactory(null) removes the hook again.
     */
    private static CustomLoaderFactory sFactory;

    public static void setFactory(CustomLoaderFactory factory) {
        sFactory = factory;
    }

    /**
     * The host's loader for the slot, or null when the host set no factory or has none for it.
     */
    public static AdLoader create(Context context, AdSource source, PositionConfigBean.PositionConfigItem item,
                                  IAdListener listener, AdWorkerParams params, String position) {
        return sFactory != null ? sFactory.createLoader(context, source, item, listener, params, position) : null;
    }

    /**
     * An implementation may return null for a slot it does not handle, and create passes that null
     * through unchanged.
     */
    protected abstract AdLoader createLoader(Context context, AdSource source,
                                             PositionConfigBean.PositionConfigItem item, IAdListener listener,
                                             AdWorkerParams params, String position);
}
