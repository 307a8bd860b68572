/*
 * Keeps one shared registry that maps a skin packet name to the TaskManager running work for it.
 * Callers register a manager with putTaskManager, look it up with getTaskManager and drop it with
 * removeTaskManager. releaseInstance empties the registry and discards the singleton, so the next
 * getInstance call starts with an empty map.
 */
package com.baidu.searchbox.theme.skin.utils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.task.TaskManager;

import java.util.HashMap;

public final class ApplySkinTaskManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static ApplySkinTaskManager instance;

    /**
     * Keyed by packet string; at most one TaskManager per packet.
     */
    private HashMap<String, TaskManager> taskManagers = new HashMap<String, TaskManager>();

    private ApplySkinTaskManager() {
        if (DEBUG) {
            Log.e("ApplySkinTaskManager", "ApplySkinTaskManager is inited!");
        }
    }

    public static synchronized ApplySkinTaskManager getInstance() {
        if (instance == null) {
            instance = new ApplySkinTaskManager();
        }
        return instance;
    }

    public TaskManager getTaskManager(String packet) {
        // Returns null when no manager was registered for this packet or it was removed.
        return taskManagers != null ? taskManagers.get(packet) : null;
    }

    public void putTaskManager(String packet, TaskManager taskManager) {
        // A second put for the same packet replaces the earlier manager.
        if (taskManagers != null) {
            taskManagers.put(packet, taskManager);
        }
    }

    public void removeTaskManager(String packet) {
        if (taskManagers != null) {
            taskManagers.remove(packet);
        }
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            // Clearing before dropping the reference leaves any caller still holding the old
            // instance with an empty map.
            instance.clearTaskManagers();
        }
        instance = null;
        if (DEBUG) {
            Log.d("ApplySkinTaskManager", "release the ApplySkinTaskManager instance!");
        }
    }

    private void clearTaskManagers() {
        if (taskManagers != null) {
            taskManagers.clear();
        }
    }
}
