/*
 * Routes share events (item clicked, cancel, complete and error) from the IPC Stub to a local
 * share-plugin listener; each event carries a description string passed on unchanged.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.plugin.api.SharePluginManager;

final class ShareResultListenerAdapter extends PluginShareResultListener.Stub {

    /**
     * There is no null check here, so the listener must be non-null before the first event
     * arrives.
     */
    final SharePluginManager.PluginShareResultListener listener;

    ShareResultListenerAdapter(SharePluginManager.PluginShareResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClicked(String description) {
        listener.onItemClicked(description);
    }

    @Override
    public void onCancel(String description) {
        listener.onCancel(description);
    }

    @Override
    public void onComplete(String description) {
        listener.onComplete(description);
    }

    @Override
    public void onError(String description) {
        listener.onError(description);
    }
}
