/*
 * Adds nothing to BaiduNativeAd. The constructor only hands the context, response and listener up,
 * so the ad behaves exactly like its parent.
 */
package com.obraren.sceneadsdk.baidu.nativead;

import android.content.Context;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * A Baidu video feed ad: BaiduNativeAd already shows its video in its advanced view.
 */
public class VideoNativeAdData extends BaiduNativeAd {

    public VideoNativeAdData(Context context, NativeResponse response, IAdListener listener) {
        super(context, response, listener);
    }
}
