/*
 * Click handler that only shows a long toast asking the user to switch to Debug mode; the activity
 * serves only as the toast context.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

class DebugModeRequiredClickListener implements View.OnClickListener {
    DebugModeRequiredClickListener(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity, "请在Debug模式下使用", 1).show();
    }

    final DebugPluginActivity activity;
}
