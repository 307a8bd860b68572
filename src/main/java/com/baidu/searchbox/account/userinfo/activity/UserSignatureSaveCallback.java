/*
 * Handles the server's answer to a signature change after hiding the loading view. On errno 0 it
 * caches the returned detail, logs a statistics event, posts a UserInfoChangedEvent on RxBus,
 * applies the result to the activity and finishes. Codes 1 and 2 show fixed no-network and failure
 * toasts, and other codes show the server's err text and keep the screen open.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.widget.Toast;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.event.UserInfoChangedEvent;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class UserSignatureSaveCallback implements AccountUserInfoManager.ModifyUserInfoListener {
    final String uid;
    final AccountUserSignatureActivity activity;

    UserSignatureSaveCallback(AccountUserSignatureActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onModifyUserInfoResult(int errno, UserDetail data, String err) {
        activity.hideLoadingView();
        if (errno == 0) {
            AccountUserInfoManager.saveUserInfoToDb(uid, data, false);

            StatisticsHelper.onEvent(activity.getApplicationContext(),
                    "018310");
            // Unlike the birthday and region callbacks, success here also notifies RxBus
            // listeners, and it finishes through applySignatureResult(true) rather than setResult.
            RxBus.release(new UserInfoChangedEvent());
            activity.applySignatureResult(true);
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
