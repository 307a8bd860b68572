/*
 * Lazily created single preference store named "default", built through the holder class on the
 * first getInstance call.
 */
package com.baidu.searchbox.config;

import com.baidu.searchbox.common.prefs.PreferenceWrapper;

public final class DefaultConfig extends PreferenceWrapper {

    private DefaultConfig(){
        super("default");
    }

    private static class InstanceHolder{
        private static final DefaultConfig instance = new DefaultConfig();
    }

    public static DefaultConfig getInstance() {
        return InstanceHolder.instance;
    }

}
