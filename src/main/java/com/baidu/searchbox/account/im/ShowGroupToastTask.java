/*
 * Runnable that shows the stored message as a short toast through Utility.showToast, using the
 * application context.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

class ShowGroupToastTask implements Runnable {

    final EnterGroupJsInterface jsInterface;
    final String message;

    ShowGroupToastTask(EnterGroupJsInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        Utility.showToast(SearchBoxApp.getAppContext(), message);
    }
}
