/*
 * A Runnable that, on whichever thread runs it, passes the stored context and payload to the
 * owner's saveNavigationData; the boolean result is discarded.
 */
package com.baidu.searchbox.navigation;

import android.content.Context;

import com.baidu.searchbox.net.NetData.NetPayload;

class SaveNavigationTask implements Runnable {

    final NavigationDataListener owner;
    final NetPayload response;
    final Context context;

    SaveNavigationTask(NavigationDataListener owner, Context context, NetPayload response) {
        this.owner = owner;
        this.context = context;
        this.response = response;
    }

    @Override
    public void run() {
        this.owner.saveNavigationData(this.context, this.response);
    }

}
