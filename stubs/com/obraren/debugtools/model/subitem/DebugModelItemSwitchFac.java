/*
 * Stand-in for the maker's debug-tools module (see DebugToolsLauncher).
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;

public class DebugModelItemSwitchFac {

    public DebugModelItem create(DebugModelItemSwitch.ISettingSwitch setting) {
        return new DebugModelItemSwitch(setting);
    }

    public static class DebugModelItemSwitch extends DebugModelItem {
        private final ISettingSwitch setting;

        DebugModelItemSwitch(ISettingSwitch setting) {
            this.setting = setting;
        }

        @Override
        public ISettingSwitch getSetting() {
            return setting;
        }

        public interface ISettingSwitch {

            boolean defaultValue();

            void onChangeValue(Context context, boolean isOpen);

            String showTitle();

            boolean canClick();
        }
    }
}
