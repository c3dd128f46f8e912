/*
 * Stand-in for the maker's debug-tools module, which lives outside this SDK: a small working replacement with only
 * the members the SDK calls. It shows each debug model as a dialog of switches.
 */
package com.obraren.debugtools;

import android.app.AlertDialog;
import android.content.Context;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemSwitchFac;

import java.util.ArrayList;
import java.util.List;

public class DebugToolsLauncher {
    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    private DebugToolsLauncher(Context context) {
        this.context = context;
    }

    public static DebugToolsLauncher getInstance(Context context) {
        return new DebugToolsLauncher(context);
    }

    public DebugToolsLauncher addDebugModel(DebugModel model) {
        models.add(model);
        return this;
    }

    public void show() {
        Context dialogContext = context;
        for (DebugModel model : models) {
            List<DebugModelItem> items = model.getItems();
            String[] titles = new String[items.size()];
            boolean[] checked = new boolean[items.size()];
            for (int i = 0; i < items.size(); i++) {
                DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch setting = items.get(i).getSetting();
                titles[i] = setting.showTitle();
                checked[i] = setting.defaultValue();
            }
            new AlertDialog.Builder(dialogContext)
                    .setTitle(model.getTitle())
                    .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> {
                        DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch setting =
                                items.get(which).getSetting();
                        if (setting.canClick()) {
                            setting.onChangeValue(dialogContext, isChecked);
                        } else {
                            ((AlertDialog) dialog).getListView().setItemChecked(which, !isChecked);
                        }
                    })
                    .show();
        }
    }
}
