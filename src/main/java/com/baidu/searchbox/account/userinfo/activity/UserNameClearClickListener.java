/*
 * Empties the name input on tap, using setText so that any TextWatcher on the field sees the
 * change.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class UserNameClearClickListener implements View.OnClickListener {
    final AccountUserNameActivity activity;

    UserNameClearClickListener(AccountUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mNameInput.setText("");
    }
}
