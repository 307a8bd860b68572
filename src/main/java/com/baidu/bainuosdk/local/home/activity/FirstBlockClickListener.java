/*
 * Handles a tap on the first user block. It reads entry 0 of the owning UserBlockView's list at
 * click time, builds "userblock" statistics parameters with position 1 and that entry's banner id,
 * reports the click, then opens the entry's target through PluginInvoker.
 */
package com.baidu.bainuosdk.local.home.activity;

import android.view.View;

import com.baidu.bainuosdk.local.app.PluginInvoker;
import com.baidu.bainuosdk.local.stats.StatReporter;

class FirstBlockClickListener implements View.OnClickListener {

    final UserBlockView blockView;

    FirstBlockClickListener(UserBlockView view) {
        blockView = view;
    }

    @Override
    public void onClick(View v) {
        // The list must hold at least one entry, or get(0) throws IndexOutOfBoundsException.
        String params = StatReporter.buildParams("userblock", String.valueOf(1), blockView.userBlock.get(0).bannerId);
        StatReporter.getInstance().reportPosition(blockView.mContext, "Home", "home_userblock_click", 1,
                blockView.userBlock.get(0).bannerId);
        PluginInvoker.invoke(blockView.mContext, blockView.userBlock.get(0).cont, blockView.userBlock.get(0).h5url, params);
    }
}
