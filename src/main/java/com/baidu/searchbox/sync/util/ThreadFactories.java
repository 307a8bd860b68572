/*
 * Public entry point to the package-private NamedThreadFactory; it returns a new factory on each
 * call.
 */
package com.baidu.searchbox.sync.util;

import java.util.concurrent.ThreadFactory;

public class ThreadFactories {
    public static ThreadFactory newThreadFactory(String name, boolean daemon) {
        return new NamedThreadFactory(name, daemon);
    }
}
