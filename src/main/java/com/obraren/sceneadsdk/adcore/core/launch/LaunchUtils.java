/*
 * Routes a launch request, given as a JSON string, to whatever can open the requested page. launch
 * first reads the nested params object to store where the page was entered from and, if a flag
 * asks for it, to open the configured main activity. It then tries two static methods looked up by
 * reflection once in the static block. FallbackLauncher runs only when neither of them reports the
 * request handled. makeLaunch builds the same two-key JSON shape, and the two inject helpers copy
 * routing values into an Intent for handlers such as WebLaunchHandler.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import strings.decode.util.StringDecoder;

/**
 * 获取跳转的方法
 */

public class LaunchUtils {
    /**
     * When params lacks the back-route key, optString yields an empty string, so an empty extra is
     * still written rather than skipped.
     */
    public static void injectBackRouteIntoIntent(Intent intent, JSONObject params) {
        if(intent == null || params == null) {
            return;
        }
        String backRoute = params.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), backRoute);
    }

    public static void injectLaunchTypeToIntent(Intent intent, String launchType, String url) {
        if(intent == null || TextUtils.isEmpty(launchType)) {
            return;
        }

        // The launch type is required. The url extra is added only when non-empty, so a receiver
        // can see a type with no url.
        intent.putExtra(StringDecoder.decode(""), launchType);
        if(!TextUtils.isEmpty(url)) {
            intent.putExtra(StringDecoder.decode(""), url);
        }
    }

    /**
     * 通过配置启动页面
     *
     * @param context     上下文
     * @param launchParam 启动参数
     */
    public static void launch(Context context, String launchParam) {

        // 判断是否要返回首页
        try {
            // Invalid JSON throws here. The catch swallows it, so the dispatch below still runs
            // with the raw string.
            JSONObject json = new JSONObject(launchParam);
            JSONObject params = json.optJSONObject(StringDecoder.decode(""));
            if (params != null) {
                String pageFrom = params.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(pageFrom)) {
                    // Only a non-empty value overwrites the stored page source, so an earlier
                    // value survives a request that omits it.
                    AdConfig.setPageFrom(pageFrom);
                }
                StatisticsManager.recordPageEnterFrom(params.optString(StringDecoder.decode("")));

                // Starting the main activity here does not end the request. It is still passed to
                // the dispatch below, so a second page may open on top. FLAG_ACTIVITY_NEW_TASK is
                // needed because context may not be an Activity.
                if (params.optBoolean(StringDecoder.decode(""), false)) {
                    if (AdConfig.getInstance() != null && AdConfig.getInstance().getMainActivityClass() != null) {
                        Intent it = new Intent(context, AdConfig.getInstance().getMainActivityClass());
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                }
            }
        } catch (Exception e) {
        }

        // handle stays false when a method was not found, threw an exception or returned false.
        // Each later step runs only while handle is still false.
        boolean handle = false;
        try {
            if (sLaunch != null) {
                // A null receiver works only for a static method. A null return fails on unboxing,
                // is caught, and leaves handle false.
                handle = (boolean) sLaunch.invoke(null, context, launchParam);
            }
        } catch (Exception e) {
        }

        if (!handle) {
            try {
                if (sLaunchContent != null) {
                    handle = (boolean) sLaunchContent.invoke(null, context, launchParam);
                }
            } catch (Exception e) {
            }
        }

        if(!handle) {
            FallbackLauncher.launch(context, launchParam);
        }
    }

    /**
     * 由启动类型和参数生成启动 JSON
     *
     * @param launchType 启动类型
     * @param params     参数 JSON 字符串
     * @return 启动 JSON 字符串
     */
    public static String makeLaunch(String launchType, String params) {
        // If params is not valid JSON, the type is already stored and only the params key is
        // missing from the returned string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), launchType);
            jsonObject.put(StringDecoder.decode(""), new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Both fields are set once in the static block and stay null when the class or method is
     * missing. launch treats null as unavailable.
     */
    private static Method sLaunch;
    private static Method sLaunchContent;
    static {
        // Each lookup has its own try, so a missing first class does not stop the second lookup.
        // getMethod finds public methods only.
        try {
            Class<?> aClass = Class.forName(StringDecoder.decode(""));
            sLaunch = aClass.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e) {

        }

        try {
            Class<?> aClass = Class.forName(StringDecoder.decode(""));
            sLaunchContent = aClass.getMethod(StringDecoder.decode(""), Context.class, String.class);
        } catch (Exception e) {
        }
    }
}
