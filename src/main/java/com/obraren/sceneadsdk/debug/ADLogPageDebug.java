/*
 * Builds a debug panel with one on/off switch per log category and keeps the chosen categories as
 * a set of enum names in SPUtils storage. Each switch starts from what LogConfigManager reports. A
 * toggle edits the stored name set, then hands the manager the array from getEnabledLogConfigs.
 * That method rebuilds the array from storage, writing three default names on the first read when
 * nothing is stored.
 */
package com.obraren.sceneadsdk.debug;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.debugtools.DebugToolsLauncher;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.obraren.sceneadsdk.base.log.LogConfigE;
import com.obraren.sceneadsdk.base.log.LogConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ADLogPageDebug {

    private static final String prefsName = StringDecoder.decode("");
    private static final String logSwitchKey = StringDecoder.decode("");

    /**
     * Creating an instance builds and shows the panel at once.
     */
    public ADLogPageDebug(final Activity activity) {
        showDebugPanel();
    }

    private DebugModelItem createSwitchItem(LogConfigE log) {
        return new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {

            @Override
            public boolean defaultValue() {
                // The switch starts on unless the manager reports this category's value as closed.
                return !LogConfigManager.getInstance().isClosed(log.getValue());
            }

            @Override
            public void onChangeValue(Context context, boolean isOpen) {
                Set<String> set = SPUtils.getInstance(StringDecoder.decode("")).getStringSet(StringDecoder.decode(""), null);

                if (set == null) {
                    set = new HashSet<>();
                }

                // A fresh copy is edited because SharedPreferences does not allow a returned set
                // to be changed in place, and put needs a changed set to store.
                set = new HashSet<>(set);

                if (isOpen) {
                    // Enum names are stored, so adding a name already present, or removing one
                    // that is absent, leaves the set as it was.
                    set.add(log.name());
                } else {
                    set.remove(log.name());
                }

                // The third argument true makes SPUtils commit synchronously, so the write has
                // finished before the enabled list is rebuilt on the next line.
                SPUtils.getInstance(StringDecoder.decode("")).put(StringDecoder.decode(""), set, true);

                // Pushes the recomputed array to the manager so the toggle takes effect without a
                // restart.
                LogConfigManager.getInstance().updateEnabledConfigs(getEnabledLogConfigs());
            }

            @Override
            public String showTitle() {
                return log.name() + "\n" + log.getDesc();
            }

            @Override
            public boolean canClick() {
                return true;
            }
        });
    }

    /**
     * 获取有效的LOG
     */
    public static LogConfigE[] getEnabledLogConfigs() {
        SPUtils spUtils = SPUtils.getInstance(prefsName);
        Set<String> set = spUtils.getStringSet(logSwitchKey, null);

        // Nothing stored yet: USER_TAG, AD_LOAD and AD_SOURCE become the defaults and are saved,
        // so later reads find an explicit set, even an empty one.
        if (set == null) {
            set = new HashSet<>();

            set.add(LogConfigE.USER_TAG.name());
            set.add(LogConfigE.AD_LOAD.name());
            set.add(LogConfigE.AD_SOURCE.name());

            spUtils.put(logSwitchKey, set, true);
        }

        List<LogConfigE> result = new ArrayList<>();
        // The result follows the set's iteration order, so callers should not rely on the array's
        // order.
        for (String name : set) {
            LogConfigE en = null;
            try {
                // A stored name that matches no LogConfigE constant makes valueOf throw
                // IllegalArgumentException, and that name is dropped. For example, a saved set
                // holding "AD_LOAD" and an unknown name yields an array with only AD_LOAD.
                en = LogConfigE.valueOf(name);
            } catch (IllegalArgumentException e) {
            }
            if (en != null) {
                result.add(en);
            }
        }
        return result.toArray(new LogConfigE[0]);
    }

    void showDebugPanel() {
        // Adds switches for these fourteen categories in the order shown, then registers the model
        // with the launcher and shows it.
        DebugModel debugModel = DebugModel.newDebugModel(Utils.getApp(), StringDecoder.decode("")).
                appendItem(createSwitchItem(LogConfigE.USER_TAG)).
                appendItem(createSwitchItem(LogConfigE.AD_LOAD)).
                appendItem(createSwitchItem(LogConfigE.HIGH_ECPM)).
                appendItem(createSwitchItem(LogConfigE.AD_SOURCE)).
                appendItem(createSwitchItem(LogConfigE.NET_REQUEST)).
                appendItem(createSwitchItem(LogConfigE.AD_STATIST_LOG)).
                appendItem(createSwitchItem(LogConfigE.AD_STAT_UPLOAD_TAG)).
                appendItem(createSwitchItem(LogConfigE.RECORD_AD_SHOW_COUNT)).
                appendItem(createSwitchItem(LogConfigE.INNER_SENSORS_DATA)).
                appendItem(createSwitchItem(LogConfigE.WIND_CONTROL)).
                appendItem(createSwitchItem(LogConfigE.PUSH)).
                appendItem(createSwitchItem(LogConfigE.BEHAVIOR)).
                appendItem(createSwitchItem(LogConfigE.PLUGIN)).
                appendItem(createSwitchItem(LogConfigE.AD_LOADER_INTERCEPT));

        DebugToolsLauncher.getInstance(Utils.getApp()).addDebugModel(debugModel).show();
    }
}
