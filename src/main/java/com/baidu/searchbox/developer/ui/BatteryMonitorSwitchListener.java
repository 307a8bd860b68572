/*
 * Stores the battery monitor switch under key_switch_battery_monitor_service and starts or stops
 * the monitor to match the switch.
 */
package com.baidu.searchbox.developer.ui;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.baidu.searchbox.SearchBoxApp;

class BatteryMonitorSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DebugFeaturesLayout tab;

    BatteryMonitorSwitchListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // When enabling, the flag is committed before the monitor is launched; when disabling, the
        // service is stopped first and the flag is committed afterwards.
        if(isChecked) {
            PreferenceManager.getDefaultSharedPreferences(button.getContext().getApplicationContext()).edit().putBoolean("key_switch_battery_monitor_service", isChecked).commit();
            SearchBoxApp.launchBatteryMonitor();
        } else {
            SearchBoxApp.stopBatteryMonitorService();
            PreferenceManager.getDefaultSharedPreferences(button.getContext().getApplicationContext()).edit().putBoolean("key_switch_battery_monitor_service", isChecked).commit();
        }

    }
}
