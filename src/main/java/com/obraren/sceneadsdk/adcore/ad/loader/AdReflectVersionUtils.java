/*
 * Looks up version information for ad network SDKs by an ad-source key.
 * reflectVersionInfoByAdSource reads the version code and name from the SDK's build config class
 * by reflection and caches the result per key. getVersionInfo instead returns the target values
 * declared on the AdVersion mapped to the key, with no reflection. Both go through the
 * versionsByAdSource table, so a key missing from it yields no real version.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AdReflectVersionUtils {

    public static final String BUILD_CONFIG_VERSION_CODE_FIELD = StringDecoder.decode("");
    public static final String BUILD_CONFIG_VERSION_NAME_FIELD = StringDecoder.decode("");

    /**
     * Fixed table from ad-source key to AdVersion, built in an anonymous HashMap subclass
     * initializer. A key absent here is unknown to both lookup methods.
     */
    public static final Map<String, AdVersion> versionsByAdSource = new HashMap<String, AdVersion>() {{
        put(StringDecoder.decode(""), AdVersion.CSJ);
        put(StringDecoder.decode(""), AdVersion.GDT);
        put(StringDecoder.decode(""), AdVersion.KuaiShou);
        put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        put(StringDecoder.decode(""), AdVersion.AdTalk);
        put(StringDecoder.decode(""), AdVersion.BAIDU);
        put(StringDecoder.decode(""), AdVersion.HongYi);
        put(StringDecoder.decode(""), AdVersion.OneWay);
        put(StringDecoder.decode(""), AdVersion.Plb);
        put(StringDecoder.decode(""), AdVersion.Sigmob);
        put(StringDecoder.decode(""), AdVersion.TongWan);
        put(StringDecoder.decode(""), AdVersion.Tuia);
        put(StringDecoder.decode(""), AdVersion.TuiaFox);
        put(StringDecoder.decode(""), AdVersion.Vloveplay);
        put(StringDecoder.decode(""), AdVersion.WangMai);
        put(StringDecoder.decode(""), AdVersion.YiXuan);
        put(StringDecoder.decode(""), AdVersion.MUSTANG);
        put(StringDecoder.decode(""), AdVersion.CSJMediation);
        put(StringDecoder.decode(""), AdVersion.TopOn);
        put(StringDecoder.decode(""), AdVersion.Bingomobi);
        put(StringDecoder.decode(""), AdVersion.Inmobi);
        put(StringDecoder.decode(""), AdVersion.MobTech);
        put(StringDecoder.decode(""), AdVersion.Qiooh);
        put(StringDecoder.decode(""), AdVersion.OPPO);
        put(StringDecoder.decode(""), AdVersion.VIVO);
    }};

    /**
     * Holds one result per ad source, including failed lookups, so reflection runs at most once
     * per key.
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    public static final class VersionInfo {
        /**
         * Stays 0 unless a lookup sets it; getVersionInfo leaves it at 0 for unknown sources.
         */
        public int mVersionCode = 0;
        public String mVersionName;

        public int getVersionCode() {
            return mVersionCode;
        }


        public String getVersionName() {
            return mVersionName;
        }
    }

    public static VersionInfo reflectVersionInfoByAdSource(String adSource) {
        AdVersion adVersion = versionsByAdSource.get(adSource);
        if (adVersion == null) {
            return null;
        }
        // The cache is checked only after the table lookup, so unknown keys are never cached. An
        // empty build config class name also returns null without caching.
        if (versionInfoCache.containsKey(adSource)) {
            return versionInfoCache.get(adSource);
        }
        final String buildConfigName = adVersion.getBuildConfigName();
        if (TextUtils.isEmpty(buildConfigName)) {
            return null;
        }

        Class<?> buildConfigCls;
        VersionInfo versionInfo = new VersionInfo();

        // Reads the two static fields from the SDK's build config class. A missing class or field,
        // or a value that is not an Integer or a String, throws and lands in the catch.
        try {
            buildConfigCls = Class.forName(buildConfigName);
            Field versionCodeField = buildConfigCls.getDeclaredField(BUILD_CONFIG_VERSION_CODE_FIELD);
            Field versionNameField = buildConfigCls.getDeclaredField(BUILD_CONFIG_VERSION_NAME_FIELD);

            versionCodeField.setAccessible(true);
            versionNameField.setAccessible(true);

            Object versionCode = versionCodeField.get(null);
            Object versionName = versionNameField.get(null);

            versionInfo.mVersionCode = (Integer) versionCode;
            versionInfo.mVersionName = (String) versionName;
            return versionInfo;
        } catch (Exception e) {
            // 反射失败时版本号置为最大值
            versionInfo.mVersionCode = Integer.MAX_VALUE;
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + adSource + StringDecoder.decode("") + e.getMessage());
            return versionInfo;
        } finally {
            // Runs on both paths, so failures are cached too. Later calls return the same object,
            // with the maximum code and a null name, without retrying.
            versionInfoCache.put(adSource, versionInfo);
        }
    }


    @NonNull
    public static VersionInfo getVersionInfo(String adSource) {
        // Never returns null: an unknown source gets a fresh VersionInfo with code 0 and a null
        // name.
        VersionInfo versionInfo = new VersionInfo();
        AdVersion version = versionsByAdSource.get(adSource);
        if (version == null) {
            return versionInfo;
        }
        versionInfo.mVersionCode = version.getTargetCode();
        versionInfo.mVersionName = version.getTargetName();
        return versionInfo;
    }
}
