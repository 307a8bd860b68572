/*
 * Runs on the explore activity's handler after a search got no response. It shows a long network
 * error toast using the application context, then sends event 3 to the activity's state machine.
 */
package com.baidu.searchbox.discovery.novel;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ExploreNetErrorToastRunnable implements Runnable {
    final ExploreResponseHandler responseHandler;

    ExploreNetErrorToastRunnable(ExploreResponseHandler exploreResponseHandler) {
        this.responseHandler = exploreResponseHandler;
    }

    @Override
    public void run() {
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(SearchBoxApp.getAppContext(), this.responseHandler.activity.getResources().getString(R.string.novel_net_error), 1).show();
        this.responseHandler.activity.stateMachine.dispatchEvent(3);
    }
}
