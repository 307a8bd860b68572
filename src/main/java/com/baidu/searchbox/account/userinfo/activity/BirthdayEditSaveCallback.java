/*
 * Handles the server's answer to a birthday change. The loading view is hidden first on every
 * outcome, then errno picks the branch. On 0 the returned detail is cached locally, a statistics
 * event is logged and the activity finishes with RESULT_OK. Codes 1 and 2 show fixed no-network
 * and failure toasts, and any other code shows the server's own err text.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class BirthdayEditSaveCallback implements AccountUserInfoManager.ModifyUserInfoListener {
    final AccountBirthdayEditActivity activity;
    final String uid;

    BirthdayEditSaveCallback(AccountBirthdayEditActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onModifyUserInfoResult(int errno, UserDetail data, String err) {
        activity.hideLoadingView();
        if (errno == 0) {
            AccountUserInfoManager.saveUserInfoToDb(uid, data, false);

            StatisticsHelper.onEvent(activity.getApplicationContext(),
                    "018311");
            // The activity stays open on every non-zero errno, so the user can try again.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (errno == 1) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.user_info_save_no_network, Toast.LENGTH_SHORT).show();
        } else if (errno == 2) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.user_info_save_failure, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), err, Toast.LENGTH_SHORT).show();
        }
    }
}
