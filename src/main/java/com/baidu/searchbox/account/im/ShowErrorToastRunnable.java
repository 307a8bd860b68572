/*
 * Shows a short error toast for the group nickname screen. The text comes from the activity's
 * resources, while the toast uses the application context.
 */
package com.baidu.searchbox.account.im;

import android.content.Context;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class ShowErrorToastRunnable implements Runnable {
    final GroupNickNameActivity nickNameActivity;

    ShowErrorToastRunnable(GroupNickNameActivity gna) {
        nickNameActivity = gna;
    }
    public void run() {
        Context context = SearchBoxApp.getAppContext();
        String text = nickNameActivity.getResources().getString(R.string.lightapp_verify_phone_num_default_error);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
