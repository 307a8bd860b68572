/*
 * Runs on the activity's handler after a successful list response. It clears the fetching flag,
 * shows a success toast, and replaces the container's contents with the given views.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

class PluginListSuccessRunnable implements Runnable {
    final PluginCenterListResponseHandler parent;

    final List views;

    PluginListSuccessRunnable(PluginCenterListResponseHandler parent, List views) {
        this.parent = parent;
        this.views = views;
    }

    @Override
    public void run() {
        parent.activity.isFetchingNetworkData = false;
        Toast.makeText(parent.activity, "数据获取成功", Toast.LENGTH_LONG).show();
        // Clearing first keeps old results from mixing with new ones; an empty list leaves the
        // container blank.
        parent.activity.networkDataContainer.removeAllViews();
        Iterator it = views.iterator();
        while (it.hasNext()) {
            View v = (View) it.next();
            // Each view gets match-parent width and wrap-content height and is added in list
            // order.
            parent.activity.networkDataContainer.addView(v,
                    new android.widget.LinearLayout.LayoutParams(-1, -2));
        }
    }
}
