/*
 * Delivers a dialog button index received over IPC to a local pay-plugin dialog listener, passing
 * the index through unchanged.
 */
package com.baidu.searchbox.plugin.process;

import com.baidu.searchbox.plugin.api.PayPluginManager;

final class DialogListenerAdapter extends IDialogListener.Stub {

    final PayPluginManager.IDialogListener listener;

    DialogListenerAdapter(PayPluginManager.IDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClicked(int which) {
        listener.onClicked(which);
    }
}
