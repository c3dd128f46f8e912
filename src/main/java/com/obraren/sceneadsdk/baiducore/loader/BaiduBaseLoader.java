/*
 * Shared base for Baidu loaders that turns the network's ECPM text into a price, remembers how
 * that parse went and reports show failures to either listener interface. parseEcpm stores its
 * result in ecpmPrice, which ecpmStatus later reads to pick a bidding status code. ecpmStatus only
 * reports a parse outcome if parseEcpm ran before it.
 */
package com.obraren.sceneadsdk.baiducore.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import strings.decode.util.StringDecoder;

abstract class BaiduBaseLoader extends AdLoader {

    /**
     * ecpm表现形式的价格
     */
    private double ecpmPrice = Double.MIN_VALUE;

    public BaiduBaseLoader(Context context,
                           AdSource source,
                           PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener adListener,
                           AdWorkerParams params,
                           String positionId) {
        super(context, source, positionConfigItem, adListener, params, positionId);
    }

    /**
     * Converts the text to a price by dividing it by 100, so "1250" gives 12.5. Null or empty text
     * stores and returns -1, and unparsable text stores and returns -2.
     */
    final double parseEcpm(@Nullable String ecpmText) {
        if (ecpmText == null || ecpmText.isEmpty()) {
            ecpmPrice = -1;
            return -1;
        }
        try {
            ecpmPrice = Double.parseDouble(ecpmText);
            ecpmPrice /= 100;
        } catch (Exception e) {
            // 解析异常
            ecpmPrice = -2;
        }
        return ecpmPrice;
    }

    /**
     * Double.MIN_VALUE means parseEcpm never ran, so the status then depends only on whether this
     * is an ECPM source. A stored -2 and every parsed price share the last branch.
     */
    final String ecpmStatus() {
        if (-1 == ecpmPrice) {
            return StringDecoder.decode("AAUH");
        } else if (ecpmPrice == Double.MIN_VALUE) {
            return isEcpmSource() ? StringDecoder.decode("AwUG") : StringDecoder.decode("CwUG");
        } else {
            return StringDecoder.decode("AAUF");
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * The value 5 of the inherited property marks the sources whose ECPM the subclasses parse and
     * report.
     */
    final boolean isEcpmSource() {
        return property == 5;
    }

    protected void notifyShowFailed(int code, String message){
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(code, message));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }
}
