/*
 * Thread factory that gives every new thread the same fixed name and daemon flag; names are not
 * numbered, so a pool's threads all share one name.
 */
package com.baidu.searchbox.sync.util;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
    final String name;
    final boolean daemon;

    NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
