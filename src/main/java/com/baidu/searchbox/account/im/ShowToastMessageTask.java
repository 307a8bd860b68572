/*
 * Runnable that shows its message through Utility.showToast with the application context; it needs
 * no activity or interface reference.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

/**
 * Show toast message.
 */
final class ShowToastMessageTask implements Runnable {

    final String message;

    ShowToastMessageTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Utility.showToast(SearchBoxApp.getAppContext(), message);
    }
}
