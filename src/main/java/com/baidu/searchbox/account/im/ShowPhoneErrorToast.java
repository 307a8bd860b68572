/*
 * Runnable that shows a short toast with the default phone-verification error string. It reads the
 * text from the activity's resources and shows it with the application context.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

/**
 * Show toast when verify phone number fail.
 */
class ShowPhoneErrorToast implements Runnable {

    final SelectFriendListActivity activity;

    ShowPhoneErrorToast(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(),
                activity.getResources().getString(R.string.lightapp_verify_phone_num_default_error),
                Toast.LENGTH_SHORT).show();
    }
}
