/*
 * Click handler that starts AccountUserGenderActivity with the current gender under
 * "extra_data_gender_key" and request code 2004, which tags the result returned to the edit
 * activity.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.view.View;

class GenderClickListener implements View.OnClickListener {
    final AccountUserInfoEditActivity activity;

    GenderClickListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountUserGenderActivity.class);
        intent.putExtra("extra_data_gender_key", activity.gender);
        activity.startActivityForResult(intent, 2004);
    }
}
