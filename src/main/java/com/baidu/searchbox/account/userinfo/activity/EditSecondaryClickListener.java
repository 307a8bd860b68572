/*
 * Click handler that also opens the birthday editor through openBirthdayEdit, the same action as
 * EditPrimaryClickListener.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class EditSecondaryClickListener implements View.OnClickListener {
    final AccountUserInfoEditActivity activity;

    EditSecondaryClickListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBirthdayEdit();
    }
}
