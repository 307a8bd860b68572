/*
 * RxBus action that casts each event to ThemeDataManager and forwards it to the current
 * ThemeManager instance's onThemeDataChanged.
 */
package com.baidu.searchbox.theme;

import rx.functions.Action1;

final class ThemeUpdateAction implements Action1 {
    @Override
    public void call(Object obj) {
        dispatch((ThemeDataManager) obj);
    }

    public void dispatch(ThemeDataManager themeData) {
        ThemeManager.sInstance.onThemeDataChanged(themeData);
    }
}
