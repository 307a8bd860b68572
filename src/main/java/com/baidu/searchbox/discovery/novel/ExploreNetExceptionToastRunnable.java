/*
 * Runs on the explore activity's handler after a network exception on the current search. It tells
 * the user with a toast and then advances the state machine, just as the no-response runnable
 * does.
 */
package com.baidu.searchbox.discovery.novel;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ExploreNetExceptionToastRunnable implements Runnable {
    final ExploreResponseHandler responseHandler;

    ExploreNetExceptionToastRunnable(ExploreResponseHandler exploreResponseHandler) {
        this.responseHandler = exploreResponseHandler;
    }

    @Override
    public void run() {
        // Same as the no-response path: a long network error toast, then event 3.
        Toast.makeText(SearchBoxApp.getAppContext(), this.responseHandler.activity.getResources().getString(R.string.novel_net_error), 1).show();
        this.responseHandler.activity.stateMachine.dispatchEvent(3);
    }
}
