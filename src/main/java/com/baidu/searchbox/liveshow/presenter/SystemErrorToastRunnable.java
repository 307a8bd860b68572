/*
 * Runnable that shows the "system error, re-enter" toast using the application context, so it can
 * run whether or not an activity is on screen.
 */
package com.baidu.searchbox.liveshow.presenter;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

class SystemErrorToastRunnable implements Runnable {

    final ChatContainerPresenter chatPresenter;

    SystemErrorToastRunnable(ChatContainerPresenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void run() {
        Utility.showToast(SearchBoxApp.getAppContext(), SearchBoxApp.getAppContext().getString(R.string.system_error_and_reenter));
    }

}
