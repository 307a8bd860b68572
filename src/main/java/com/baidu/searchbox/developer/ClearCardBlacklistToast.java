package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;

/**
 * 仅用于测试用
 */
class ClearCardBlacklistToast implements View.OnClickListener {
    final AboutSettingsActivity activity;

    ClearCardBlacklistToast(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only shows the success message. The application context keeps the toast from holding
        // this activity.
        Toast.makeText(activity.getApplicationContext(), R.string.clear_local_card_blacklist_success_info, Toast.LENGTH_SHORT).show();
    }
}
