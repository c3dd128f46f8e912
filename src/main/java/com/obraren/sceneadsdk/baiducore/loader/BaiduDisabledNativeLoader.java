/*
 * Puts a native-ad entry in the loader chain that never contacts an ad network. Loading at once
 * records a failure and passes control to the next loader. If shown anyway, it falls back to the
 * base class's native rendering.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import strings.decode.util.StringDecoder;

@Deprecated
public class BaiduDisabledNativeLoader extends AdLoader {

    public BaiduDisabledNativeLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String from) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, from);
    }

    @Override
    protected void doShow(Activity activity) {{
        renderNativeView();
    }}

    @Override
    protected void loadAfterInit() {
        String msg = StringDecoder.decode("");
        // Uses the message-only form of loadFailStat, so no numeric code goes with this failure,
        // unlike the banner loader.
        loadFailStat(msg);
        loadNext();
    }
}
