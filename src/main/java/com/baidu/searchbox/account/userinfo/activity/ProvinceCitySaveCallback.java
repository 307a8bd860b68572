/*
 * Handles the server's answer to a region change. The loading view is hidden on every outcome,
 * then errno picks the branch. On 0 the returned detail is cached, a statistics event carrying
 * statParam is logged and the activity finishes with RESULT_OK. Codes 1 and 2 show fixed
 * no-network and failure toasts, and other codes show the server's err text and leave the screen
 * open.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class ProvinceCitySaveCallback implements AccountUserInfoManager.ModifyUserInfoListener {
    final ProvinceCityActivity activity;
    final String uid;
    /**
     * Value attached to the success statistics event, supplied by whoever starts the save.
     */
    final String statParam;

    ProvinceCitySaveCallback(ProvinceCityActivity activity, String uid, String statParam) {
        this.activity = activity;
        this.uid = uid;
        this.statParam = statParam;
    }

    @Override
    public void onModifyUserInfoResult(int errno, UserDetail data, String err) {
        activity.hideLoadingView();
        if (errno == 0) {
            AccountUserInfoManager.saveUserInfoToDb(uid, data, false);
            
            StatisticsHelper.onEventWithValue(activity.getApplicationContext(),
                    "018316", statParam);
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
