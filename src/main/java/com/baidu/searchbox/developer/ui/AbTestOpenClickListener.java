/*
 * Opens the A/B test debug screen on click: it builds an explicit intent from the host layout's
 * context and launches it through Utility.startActivitySafely instead of calling startActivity
 * directly.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.developer.DebugAbTestActivity;
import com.baidu.searchbox.util.Utility;

/**
 * 实验点击处理
 */
class AbTestOpenClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    AbTestOpenClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.getContext(), DebugAbTestActivity.class);
        Utility.startActivitySafely(host.getContext(), intent);
    }
}
