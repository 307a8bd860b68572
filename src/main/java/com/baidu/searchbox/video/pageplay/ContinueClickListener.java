/*
 * Tells the caller that the user chose to continue by calling onContinue on the stored
 * InstallChoiceListener when the dialog's positive button is pressed; a null listener makes the
 * click do nothing.
 */
package com.baidu.searchbox.video.pageplay;

import android.content.DialogInterface;

class ContinueClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Dialog that created this listener; onClick never reads it.
     */
    final PluginInstallDialog owner;
    final PluginInstallDialog.InstallChoiceListener choiceListener;

    ContinueClickListener(PluginInstallDialog plugininstalldialog, PluginInstallDialog.InstallChoiceListener installchoicelistener) {
        owner = plugininstalldialog;
        choiceListener = installchoicelistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        if (choiceListener != null) {
            choiceListener.onContinue();
        }
    }
}
