/*
 * Listens to shared preference changes and, when the skin entry key changes, makes the entry view
 * redraw using the current classic-mode flag; changes to any other key are ignored.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.theme.ThemeDataManager;

class SkinEnterPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SkinEnterView enterView;

    SkinEnterPrefsListener(SkinEnterView enterView) {
        this.enterView = enterView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals("home_skin_enter_new_prefer", key)) {
            this.enterView.updateSkin(ThemeDataManager.isClassicMode());
        }

    }
}
