package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorReportBean;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what went wrong on the ad path to the SDK's statistics.
 */
public class AdStatisticsReporter {

    public static void reportError(ErrorReportBean bean) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("positionId", bean.positionId);
            properties.put("data", bean.data);
            properties.put("message", bean.message);
        } catch (JSONException ignored) {
        }
        StatisticsManager.getIns(AdConfig.getApplication()).doStatistics("ad_config_error", properties);
    }
}
