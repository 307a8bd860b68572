/*
 * Turns a finished theme load into an apply result. A loaded entity goes to
 * applyThemeInternal(entity, true) and the listener hears true only if that returns true. A null
 * entity reports false. A failed apply calls no listener.
 */
package com.baidu.searchbox.theme;

import android.util.Log;

class ThemeFetchCallback implements ThemeDataManager.ThemeLoadCallback {
    final ThemeDataManager.ApplyCallback listener;
    final ThemeDataManager manager;

    ThemeFetchCallback(ThemeDataManager manager, ThemeDataManager.ApplyCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onThemeLoaded(ThemeDataEntity entity) {
        if (entity != null) {
            if (this.manager.applyThemeInternal(entity, true)) {
                if (ThemeDataManager.DEBUG) {
                    Log.v("ThemeDataManager", "ThemeDataManager fetch theme zip finish,then update to pb file success.");
                }
                this.listener.onApplyResult(true);
            }
        } else {
            this.listener.onApplyResult(false);
        }
    }
}
