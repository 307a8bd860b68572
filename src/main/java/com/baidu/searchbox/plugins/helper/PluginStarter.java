/*
 * Provides a static start method whose body does nothing.
 */
package com.baidu.searchbox.plugins.helper;

public final class PluginStarter {
    public static void start() {
    }
}
