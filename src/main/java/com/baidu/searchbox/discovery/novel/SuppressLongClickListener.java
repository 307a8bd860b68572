/*
 * Swallows long presses on the views it is set on: returning true marks the event consumed, so no
 * default long-press handling follows.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class SuppressLongClickListener implements View.OnLongClickListener {

    final DiscoveryNovelSecondActivity activity;

    SuppressLongClickListener(DiscoveryNovelSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // 点击屏蔽长按
        return true;
    }

}
