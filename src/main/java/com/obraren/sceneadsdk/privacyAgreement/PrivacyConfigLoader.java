/*
 * Looks up, on a worker thread, the privacy-policy entry whose categoryIn matches the requested
 * category in a JSON array read from an app asset. It fills a format template with that entry's
 * categoryOut and content, then writes the result into an MMKV instance under a fixed key. The
 * call returns at once, and nothing is written if the asset can't be read, no entry matches or
 * parsing throws.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import strings.decode.util.StringDecoder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.privacyAgreement.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyConfigLoader {

    /**
     * 缓存指定业务类型的隐私政策
     */
    public static void cacheCategory(String categoryIn) {
        // Restricted mode or an empty category skips the whole load, so any value cached earlier
        // is left as is.
        if (DeviceActivateManager.getInstance().isRestrictedMode() || TextUtils.isEmpty(categoryIn)) {
            return;
        }

        ThreadUtils.runInWorkThread(() -> {

            String json = ResourceUtils.readAssets2String(StringDecoder.decode(""));
            // A null result means the asset could not be read; the task ends without touching the
            // cache.
            if (json == null) {
                return;
            }
            try {
                List<PrivacyConfigBean> list = JSON.parseArray(json, PrivacyConfigBean.class);
                // Null entries are skipped, and the break after the write means only the first
                // match is cached; later duplicates are ignored.
                for (PrivacyConfigBean privacyConfigBean : list) {
                    if (privacyConfigBean == null || !categoryIn.equals(privacyConfigBean.categoryIn)) {
                        continue;
                    }
                    String contentSrc = StringDecoder.decode("");
                    // The template receives categoryOut first and content second.
                    String content = String.format(contentSrc, privacyConfigBean.categoryOut, privacyConfigBean.content);
                    String mmkvId = StringDecoder.decode("");
                    String key = StringDecoder.decode("");
                    MMKVUtils.mmkvWithID(mmkvId).encode(key, content);

                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
