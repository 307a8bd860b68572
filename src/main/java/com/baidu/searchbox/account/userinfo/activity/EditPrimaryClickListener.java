/*
 * Click handler that opens the activity's birthday editor through openBirthdayEdit; it keeps no
 * state beyond the activity reference.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class EditPrimaryClickListener implements View.OnClickListener {
    final AccountUserInfoEditActivity activity;

    EditPrimaryClickListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openBirthdayEdit();
    }
}
