/*
 * Declares one no-argument callback, onFinish, for listeners to implement.
 */
package com.baidu.searchbox.update;

public interface UpdateFinishListener {
    public void onFinish();
}
