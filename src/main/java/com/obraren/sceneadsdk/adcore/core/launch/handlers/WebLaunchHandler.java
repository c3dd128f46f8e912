/*
 * Turns a web-type launch request into an Intent for one of two web view activities. It copies
 * many params fields into extras, each with its own default. It adds a copy of the url with an ad
 * path built from the title and subtitle, and it adds routing values through LaunchUtils. The
 * params type field picks which activity opens. Invalid input or a failing start returns false so
 * the caller can try another handler.
 */
package com.obraren.sceneadsdk.adcore.core.launch.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.parcel.StringPair;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;

import org.json.JSONObject;

import strings.decode.util.StringDecoder;

/**
 * 网页跳转处理器
 */

public class WebLaunchHandler extends LaunchHandler {
    @Override
    public boolean handle(Context context, String launchParam) {
        try {
            JSONObject json = new JSONObject(launchParam);
            String intType = json.optString(StringDecoder.decode(""));
            JSONObject params = json.optJSONObject(StringDecoder.decode(""));

            // Unlike the type check alone in other handlers, a missing params object also declines
            // the request, because every extra below is read from it.
            if(TextUtils.isEmpty(intType) || !intType.equals(StringDecoder.decode("")) || params == null) {
                return false;
            }

            // optInt returns 0 when the key is absent, so a request without a type opens
            // CommonWebViewActivity.
            int type = params.optInt(StringDecoder.decode(""));
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), type);

            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            final String url = params.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), url);
            // Boolean defaults differ per key. An absent key becomes true for some extras and
            // false for others, so dropping a key from a request changes behaviour according to
            // the default written on that line.
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode(""), true));
            final String title = params.optString(StringDecoder.decode(""));
            final String subTitle = params.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), title);
            intent.putExtra(StringDecoder.decode(""), subTitle);
            //广告路径
            String adPathUrl = StatisticsUtil.insertAdPathToUrl(url, new StringPair(title, subTitle));
            intent.putExtra(StringDecoder.decode(""), adPathUrl);

            // setFlags replaces any existing flags rather than adding to them. NEW_TASK is
            // required because context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // optBoolean without a default gives false when the key is absent.
            intent.putExtra(StringDecoder.decode(""), params.optBoolean(StringDecoder.decode("")));
            LaunchUtils.injectBackRouteIntoIntent(intent, params);
            // The url extra is skipped here when url is empty, but the launch type is always
            // written because its decoded value is passed directly.
            LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), url);

            // Only type 1 selects the Style1 activity. Two extra booleans are set to false just
            // for that style; every other value, including 0 for a missing key, opens the common
            // activity.
            if (type == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                intent.putExtra(StringDecoder.decode(""), false);
            } else {
                params.optString(StringDecoder.decode(""));
                intent.setClass(context, CommonWebViewActivity.class);
            }
            context.startActivity(intent);
            // Reaching this line means startActivity did not throw. A missing or undeclared
            // activity throws first, and the catch returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
