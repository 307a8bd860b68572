/*
 * Entering multi-window mode calls dismissDialog(true) on the root view and turns the presenter's
 * sound back on; leaving multi-window mode only writes the log line.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import com.baidu.voicesearch.middleware.utils.AppLogger;

class MultiWindowListener implements PermissionFragment.MultiWindowListener {
    final InputDialogRootView rootView;

    MultiWindowListener(InputDialogRootView rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onMultiWindowChanged(boolean isInMultiWindowMode) {

        AppLogger.info("InputDialogRootView", "onMultiWindowModeChanged:" + isInMultiWindowMode);

        if (isInMultiWindowMode) {
            rootView.dismissDialog(true);
            rootView.getInputPresenter().setSoundEnabled(true);
        }
    }
}
