/*
 * Provides one shared preference store under a fixed name; the holder class creates it on the
 * first getInstance call, and class initialization makes that thread-safe.
 */
package com.baidu.searchbox.update;

import com.baidu.searchbox.common.prefs.PreferenceWrapper;

public class UpdatePreferences extends PreferenceWrapper {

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
