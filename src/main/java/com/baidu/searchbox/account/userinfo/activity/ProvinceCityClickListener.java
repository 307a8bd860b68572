/*
 * Click handler for the city row: it starts ProvinceCityActivity with the boolean extra
 * "is_need_loc" set to true and request code 2006, which tags the returned result.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.view.View;

class ProvinceCityClickListener implements View.OnClickListener {
    final AccountUserInfoEditActivity activity;

    ProvinceCityClickListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProvinceCityActivity.class);
        intent.putExtra("is_need_loc", true);
        activity.startActivityForResult(intent, 2006);
    }
}
