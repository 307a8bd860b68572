/*
 * Handles the server reply to a gender change made from the gender picker screen. It always clears
 * the loading view first. On success it stores the new value, logs a statistics event and closes
 * the screen with a positive result; on failure it shows a toast chosen by error code and leaves
 * the screen open.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class GenderSaveCallback implements AccountUserInfoManager.ModifyUserInfoListener {
    final AccountUserGenderActivity activity;
    final String gender;

    GenderSaveCallback(final AccountUserGenderActivity activity, final String gender) {
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public void onModifyUserInfoResult(int errCode, UserDetail userDetail, String errMsg) {
        activity.hideLoadingView();
        if (errCode == 0) {
            // The value is written to the local database only after the server accepts it, so a
            // failed request stores nothing.
            AccountUserInfoManager.saveUserInfoToDb(gender, userDetail, false);
            StatisticsHelper.onEvent(activity.getApplicationContext(), "018309");
            activity.finishWithResult(true);
            activity.finish();
        } else if (errCode == 1) {
            Toast.makeText(activity.getApplicationContext(),
                           R.string.user_info_save_no_network, Toast.LENGTH_SHORT).show();
        } else if (errCode == 2){
            Toast.makeText(activity.getApplicationContext(),
                           R.string.user_info_save_failure, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                           errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
