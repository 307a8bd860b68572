/*
 * Posted with the views built by PluginListResponseHandler: it resets pendingRefresh, toasts
 * success and replaces the network list contents with those views.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

class FetchSuccessRunnable implements Runnable {
    FetchSuccessRunnable(PluginListResponseHandler parent, List plugins) {
        this.parent = parent;
        this.plugins = plugins;
    }

    @Override
    public void run() {
        parent.activity.pendingRefresh = false;
        Toast.makeText(parent.activity, "数据获取成功", 1).show();
        parent.activity.networkListContainer.removeAllViews();
        // The raw list is cast, so every entry must be a View; each is added at -1 (MATCH_PARENT)
        // width and -2 (WRAP_CONTENT) height.
        for (View view : (List<View>) plugins) {
            parent.activity.networkListContainer.addView(view, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    final PluginListResponseHandler parent;
    final List plugins;
}
