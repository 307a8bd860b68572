/*
 * Notified on the main thread when a migrate or delete task finishes.
 */
package com.baidu.searchbox.util.sharedprefs;

public interface SpTaskCallback {
    void onSpTaskFinished();
}
