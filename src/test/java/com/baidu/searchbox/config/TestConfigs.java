package com.baidu.searchbox.config;

import java.lang.reflect.Field;

/**
 * Test support: SearchBoxConfig keeps its last settings when the config files are gone, so a test
 * that pointed a URL at its own server drops them here, before the next test reads them.
 */
public final class TestConfigs {

    private TestConfigs() {
    }

    /** Forgets the settings read from the config files. */
    public static void clear() {
        try {
            Field map = SearchBoxConfig.class.getDeclaredField("configMap");
            map.setAccessible(true);
            map.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
