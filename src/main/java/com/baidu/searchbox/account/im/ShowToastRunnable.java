/*
 * Displays the captured message as a toast through Utility.showToast with the application context
 * when executed.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

final class ShowToastRunnable implements Runnable {
    final String message;

    ShowToastRunnable(String str) {
        message = str;
    }
    public void run() {
        Utility.showToast(SearchBoxApp.getAppContext(), message);
    }
}
