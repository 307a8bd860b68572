package com.baidu.searchbox.dns.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps at most one fetch per host at a time.
 */
public final class DnsTaskManager {
    private static final DnsTaskManager INSTANCE = new DnsTaskManager();

    private final Map<String, DnsFetchTask> tasks = new HashMap<String, DnsFetchTask>();

    private DnsTaskManager() {
    }

    public static DnsTaskManager getInstance() {
        return INSTANCE;
    }

    /** A new fetch task for the host, or null while a fetch for it runs. */
    public synchronized DnsFetchTask createTask(String host, boolean prefetch) {
        if (host == null || tasks.containsKey(host)) {
            return null;
        }
        return new DnsFetchTask(this, host, prefetch);
    }

    /** Marks the task's fetch as running; false when another fetch for the host runs already. */
    synchronized boolean begin(DnsFetchTask task) {
        if (tasks.containsKey(task.getHost())) {
            return false;
        }
        tasks.put(task.getHost(), task);
        return true;
    }

    /** Forgets the host's task, so a new one can be made. */
    public synchronized void release(DnsFetchTask task) {
        if (task != null && tasks.get(task.getHost()) == task) {
            tasks.remove(task.getHost());
        }
    }
}
