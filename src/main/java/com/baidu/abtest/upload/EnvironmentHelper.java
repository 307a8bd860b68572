/*
 * Sets which environment ConfigManager's default upload URL follows; ConfigManager.init must have
 * run first, or getInstance throws.
 */
package com.baidu.abtest.upload;

import com.baidu.abtest.Environment;
import com.baidu.abtest.upload.config.ConfigManager;

/**
 * Switches the servers the uploads go to.
 */
public final class EnvironmentHelper {
    private EnvironmentHelper() {
    }

    public static void setEnvironment(Environment environment) {
        ConfigManager.getInstance().setEnvironment(environment);
    }
}
