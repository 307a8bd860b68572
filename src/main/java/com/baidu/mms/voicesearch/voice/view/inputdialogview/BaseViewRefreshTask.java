/*
 * Runnable that flags the view's toast as showing, recolours its text and marks input ready; if
 * the presenter isn't showing, it clears the timeout and sets dialog state 0.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

class BaseViewRefreshTask implements Runnable {
    final InputDialogBaseView view;

    BaseViewRefreshTask(InputDialogBaseView baseView) {
        this.view = baseView;
    }

    @Override
    public void run() {
        view.toastShowing = true;
        view.setToastTextColor();
        view.inputReady = true;
        if (!view.getInputPresenter().isShowing()) {
            view.onTimeOutChanged(false);
            view.getInputPresenter().setDialogState(0);
        }
    }
}
