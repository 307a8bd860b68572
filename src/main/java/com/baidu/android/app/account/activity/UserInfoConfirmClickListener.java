/*
 * Confirms the user info screen. Without a stored username it checks the typed one and submits it;
 * otherwise it just closes with RESULT_OK.
 */
package com.baidu.android.app.account.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.StreamUtils;

class UserInfoConfirmClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    UserInfoConfirmClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty stored username makes the typed name mandatory.
        if (TextUtils.isEmpty(this.activity.username)) {
            CharSequence usernameInput = this.activity.usernameEdit.getText();
            if (TextUtils.isEmpty(usernameInput)) {
                Toast.makeText(this.activity, R.string.user_info_setting_hint_txt, 0).show();
                return;
            } else if (StreamUtils.getLength(usernameInput.toString()) > 7) {
                Toast.makeText(this.activity, R.string.user_info_setting_user_name_longer_txt, 0).show();
                return;
            } else {
                // Submitting leaves the screen open; UsernameFillCallback finishes it on success.
                this.activity.submitFillUsername();
                return;
            }
        }
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
