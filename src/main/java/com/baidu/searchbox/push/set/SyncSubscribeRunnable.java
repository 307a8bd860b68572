/*
 * Pushes the page's pendingSettings to SiteManager.syncSettings and then sets state.syncTask to
 * null. A debug log marks the start when the page's DEBUG flag is on.
 */
package com.baidu.searchbox.push.set;

import android.util.Log;

import com.baidu.searchbox.subscribes.SiteManager;

class SyncSubscribeRunnable implements Runnable {

    final ServiceSetState state;

    SyncSubscribeRunnable(ServiceSetState state) {
        this.state = state;
    }

    @Override
    public void run() {

        if (ServiceSetState.DEBUG) {
            Log.d("BdServiceSetState", "sync ___begin");
        }
        SiteManager.getInstance().syncSettings(state.pendingSettings);
        state.syncTask = null;
    }
}
