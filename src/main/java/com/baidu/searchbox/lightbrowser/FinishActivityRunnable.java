/*
 * Finishes the activity held by the PluginFinishRunnable that created it. That runnable posts this
 * one 500 ms after opening a plugin url.
 */
package com.baidu.searchbox.lightbrowser;

class FinishActivityRunnable implements Runnable {
    final PluginFinishRunnable parentRunnable;

    FinishActivityRunnable(PluginFinishRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void run() {
        parentRunnable.activity.finish();
    }
}
