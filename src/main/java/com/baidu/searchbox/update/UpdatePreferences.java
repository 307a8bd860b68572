package com.baidu.searchbox.update;

import com.baidu.searchbox.common.preference.SharedPrefsWrapper;

public class UpdatePreferences extends SharedPrefsWrapper {

    private UpdatePreferences() {
        super("com.baidu.searchbox_update");
    }

    public static UpdatePreferences getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final UpdatePreferences instance = new UpdatePreferences();
    }
}
