/*
 * Runs on the anchor view's thread and shows the risky popup, using the parsed state as its type.
 */
package com.baidu.searchbox.safeurl;

class ShowRiskyPopupTask implements Runnable {
    final WeishiRiskyPopupCallback callback;
    final int state;

    ShowRiskyPopupTask(WeishiRiskyPopupCallback c, int s) {
        callback = c;
        state = s;
    }

    @Override
    public void run() {
        callback.host.showRiskyPopup(callback.anchorView, state);
    }
}
