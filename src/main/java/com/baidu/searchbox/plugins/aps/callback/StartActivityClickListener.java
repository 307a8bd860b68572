/*
 * Launches a prepared Intent when a common command is clicked.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.content.Intent;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.center.callback.UICallback;
import com.baidu.searchbox.util.Utility;

/**
 * {@link StartActivityClickListener}(UI CallBack) 启动Activity的点击事件监听器
 */
class StartActivityClickListener implements UICallback.CommonCmd.OnClickListener {
    final UICallbackImpl owner;
    final Intent intent;

    StartActivityClickListener(UICallbackImpl owner, Intent intent) {
        this.owner = owner;
        // The same Intent object is launched on every click.
        this.intent = intent;
    }

    @Override
    public void onClick() {
        // Starts from the application context through Utility.startActivitySafely.
        Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
    }
}
