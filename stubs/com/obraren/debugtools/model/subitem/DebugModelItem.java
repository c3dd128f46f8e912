/*
 * Stand-in for the maker's debug-tools module (see DebugToolsLauncher).
 */
package com.obraren.debugtools.model.subitem;

public abstract class DebugModelItem {

    public abstract DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch getSetting();
}
