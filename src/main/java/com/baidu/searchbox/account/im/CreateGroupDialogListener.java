/*
 * Dialog button handler that reports a statistics event and then stores false under the
 * "key_first_create_group" preference.
 */
package com.baidu.searchbox.account.im;

import android.content.DialogInterface;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.PreferenceUtils;

/**
 * create group dialog listener
 */
class CreateGroupDialogListener implements DialogInterface.OnClickListener {

    final SelectFriendListActivity activity;

    CreateGroupDialogListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        StatisticsHelper.onEvent(AppRuntime.getAppContext(), "018832");
        // The button index is never checked, so any button of the dialog clears the flag.
        PreferenceUtils.setBoolean("key_first_create_group", false);

    }
}
