/*
 * Behaves exactly like DebugModeRequiredClickListener: a click only shows a long toast asking for
 * Debug mode, with the activity as toast context.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

class DebugModeRequiredNoopClickListener implements View.OnClickListener {
    DebugModeRequiredNoopClickListener(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity, "请在Debug模式下使用", 1).show();
    }

    final DebugPluginActivity activity;
}
