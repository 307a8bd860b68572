/*
 * Callback for auto-skin theme applies: when an apply succeeds it stores the version it was
 * created with under home_autoskin_version. A failed apply leaves the stored version unchanged.
 */
package com.baidu.searchbox.theme;

import com.baidu.searchbox.theme.storage.ThemePreferences;

class ThemeAutoSkinCallback implements ThemeDataManager.ApplyCallback {
    final String version;
    final AutoSkinHandler owner;

    ThemeAutoSkinCallback(AutoSkinHandler owner, String version) {
        this.owner = owner;
        this.version = version;
    }

    @Override
    public void onApplyResult(boolean success) {
        if (success) {
            ThemePreferences.setString("home_autoskin_version", this.version);
        }
    }
}
