/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.BiddingAd;

import java.util.List;

public interface NativeUnifiedADData extends BiddingAd {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgList();

    boolean isAppAd();

    String getButtonText();

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, VideoOption option, List<View> clickViews);

    void resume();

    void destroy();
}
