/*
 * Keeps the first BrowserComponents passed to register and ignores later calls while one is set.
 */
package com.baidu.browser;

public class ComponentRegistry {
    public static BrowserComponents registered;

    public static synchronized void register(BrowserComponents browserComponents) {
        if (registered == null) {
            registered = browserComponents;
        }
    }
}
