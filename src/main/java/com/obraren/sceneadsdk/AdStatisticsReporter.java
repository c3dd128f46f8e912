/*
 * Turns an ad-path bean into a statistics event. Each public method serialises its bean with
 * fastjson and passes it to report under a fixed event name. report parses the JSON into an
 * org.json object, adds an optional numeric field and message, and hands the result to
 * StatisticsManager.
 */
package com.obraren.sceneadsdk;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorReportBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what went wrong on the ad path to the SDK's statistics.
 */
public class AdStatisticsReporter {

    public static void reportError(ErrorReportBean bean) {
        report("ad_config_error", JSON.toJSONString(bean), null, 0, null);
    }

    /**
     * A loader that was left out because a show limit was reached: 1 total, 2 position type, 3 platform, 4 show count.
     */
    public static void markLimited(StatisticsAdBean bean, int reason) {
        report("ad_limited", JSON.toJSONString(bean), "reason", reason, null);
    }

    public static void reportFailure(StatisticsAdBean bean, int code, String message) {
        report("ad_load_failure", JSON.toJSONString(bean), "code", code, message);
    }

    /**
     * For reportFailure(bean, 3, "timeout"), the event holds the bean's fields plus "code": 3 and
     * "message": "timeout". A null numberKey or message leaves that key out. A JSONException, such
     * as a null bean serialised as "null", drops the event silently.
     */
    private static void report(String event, String beanJson, String numberKey, int number, String message) {
        try {
            JSONObject properties = new JSONObject(beanJson);
            if (numberKey != null) {
                properties.put(numberKey, number);
            }
            if (message != null) {
                properties.put("message", message);
            }
            StatisticsManager.getIns(AdConfig.getApplication()).doStatistics(event, properties);
        } catch (JSONException ignored) {
        }
    }
}
