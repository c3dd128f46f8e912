/*
 * Static helpers that map numeric product ids onto main product ids, pick a reward unit label and
 * fill placeholder keys in display text. The reward unit and app name are cached in static fields
 * on the first non-empty lookup, so later calls skip AdConfig and the package manager; nothing
 * here resets them. The replace methods use String.replaceAll, so the keys are read as regular
 * expressions and the substitutes as replacement strings.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.base.utils.device.DeviceAppUtils;

import strings.decode.util.StringDecoder;

public class ProductUtils {

    /**
     * These ids are the targets returned by getMainPrdid; they have no initializer here, so a
     * matched range yields null until they are assigned.
     */
    public static String CZWY_PRD_ID;

    public static String SDH_PRD_ID;

    public static String QZX_PRD_ID;

    public static String FINEVIDEO_PRD_ID;

    public static String JDD_PRD_ID;

    public static String sRewardUnit;

    public static final String KEY_REWARD_UNIT = StringDecoder.decode("");

    private static String sAppName;

    public static final String KEY_APP_NAME = StringDecoder.decode("");

    /**
     * The ranges do not overlap, so their order does not matter: "14250" gives QZX_PRD_ID and "-1"
     * gives CZWY_PRD_ID. "1600", a blank value, or non-numeric text such as "abc" comes back
     * unchanged; for "abc" the parse fails and the exception is printed.
     */
    public static String getMainPrdid(String prdId) {
        if (!StringUtils.isTrimEmpty(prdId)) {

            try {
                int prdidInt = Integer.parseInt(prdId);

                if (14000 <= prdidInt && prdidInt <= 14499) {
                    prdId = QZX_PRD_ID;
                } else if (15100 <= prdidInt && prdidInt <= 15999) {
                    prdId = FINEVIDEO_PRD_ID;
                } else if (-1 <= prdidInt && prdidInt <= 1499) {
                    prdId = CZWY_PRD_ID;
                } else if (15000 <= prdidInt && prdidInt <= 15099) {
                    prdId = JDD_PRD_ID;
                } else if (17400 <= prdidInt && prdidInt <= 17499) {
                    prdId = SDH_PRD_ID;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prdId;
    }


    /**
     * 获取奖励单位
     */
    public static String getRewardUnit() {
        // An empty cached value does not count as cached, so an empty result is recomputed on
        // every call.
        if (!TextUtils.isEmpty(sRewardUnit)) {
            return sRewardUnit;
        }

        String prdid = AdConfig.getPrdId();
        String rewardUnit = StringDecoder.decode("");
        String configRewardUnit = "";

        if (AdConfig.getParams() != null) {
            configRewardUnit = AdConfig.getParams().getRewardUnit();
        }

        // A non-empty unit from the AdConfig params wins; otherwise a product-specific unit
        // applies when the product id matches, else the decoded default is kept.
        if (!TextUtils.isEmpty(configRewardUnit)) {
            rewardUnit = configRewardUnit;
        } else if (StringDecoder.decode("").equals(prdid)) {
            rewardUnit = StringDecoder.decode("");
        }

        sRewardUnit = rewardUnit;
        return rewardUnit;
    }

    public static boolean isQzx() {
        boolean isQzx = false;

        try {
            // A null or non-numeric id makes Integer.valueOf throw NumberFormatException, which
            // leaves the result false.
            int prdidInt = Integer.valueOf(AdConfig.getPrdId());
            if (14000 <= prdidInt && prdidInt <= 14499) {
                isQzx = true;
            }

        } catch (NumberFormatException e) {
        }

        return isQzx;
    }

    /**
     * Content comes back unchanged for a null context or empty content; the app name is looked up
     * once and reused from sAppName.
     */
    public static String replaceAppName(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return content;
        }

        if (TextUtils.isEmpty(sAppName)) {
            sAppName = DeviceAppUtils.getAppName(context, context.getPackageName());
        }

        String appName = sAppName;

        return content.replaceAll(KEY_APP_NAME, appName);
    }

    public static void replaceRewardUnit(TextView textView) {
        if (textView == null) {
            return;
        }

        CharSequence text = textView.getText();
        // Only plain String text is rewritten; styled text such as a Spanned is left as it is.
        if (text instanceof String) {
            String demand = (String) text;
            String rewardUnit = getRewardUnit();
            textView.setText(demand.replaceAll(KEY_REWARD_UNIT, rewardUnit));
        }
    }

    public static String replaceRewardUnit(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String rewardUnit = getRewardUnit();
        return text.replaceAll(KEY_REWARD_UNIT, rewardUnit);
    }
}
