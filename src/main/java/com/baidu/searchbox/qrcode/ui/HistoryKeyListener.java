/*
 * Key listener that dismisses the history view's popup menu when the menu key is released, and
 * consumes only that event.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.KeyEvent;
import android.view.View;

class HistoryKeyListener implements View.OnKeyListener {
    final HistoryView historyView;

    HistoryKeyListener(HistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Releasing the menu key (action 1 is ACTION_UP) dismisses the popup menu
        if (event.getAction() == 1 && keyCode == KeyEvent.KEYCODE_MENU) {
            handled = true;
            this.historyView.dismissPopupMenu();
        }

        // Every other key or action returns false, so normal key handling continues.
        return handled;
    }
}
