/*
 * Long-pressing any row of the settings list switches the screen into edit mode; returning false
 * leaves the long press unconsumed.
 */
package com.baidu.browser.abblock;

import android.view.View;
import android.widget.AdapterView;

class SettingItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AdBlockSettingActivity settingActivity;

    SettingItemLongClickListener(AdBlockSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        settingActivity.enterEditMode();
        return false;
    }
}
