/*
 * Keeps the battery-monitor developer switch and the monitor service in step, saving the switch
 * state to default shared preferences with a synchronous commit.
 */
package com.baidu.searchbox.developer;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.baidu.searchbox.SearchBoxApp;

class BatteryMonitorSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AboutSettingsActivity activity;

    BatteryMonitorSwitchListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // The order differs by direction: switching on saves the flag and then launches the
        // monitor, while switching off stops the service first and then saves false.
        if (isChecked) {
            PreferenceManager.getDefaultSharedPreferences(buttonView.getContext())
                    .edit().putBoolean("key_switch_battery_monitor_service", isChecked).commit();
            SearchBoxApp.launchBatteryMonitor();
        } else {
            SearchBoxApp.stopBatteryMonitorService();
            PreferenceManager.getDefaultSharedPreferences(buttonView.getContext())
                    .edit().putBoolean("key_switch_battery_monitor_service", isChecked).commit();
        }
    }
}
