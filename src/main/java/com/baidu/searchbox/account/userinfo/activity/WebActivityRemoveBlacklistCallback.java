/*
 * Handles the result of removing the viewed user from the blacklist after hiding the loading view.
 * Errno 0 sets the relation to Relation.NONE, shows a success toast and refreshes the menu and
 * action zones. Errno 1 shows the no-network toast and 2 the remove-failure toast. Other codes
 * show the server's msg or, when it is empty, that failure toast.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.AccountBlackListApi;
import com.baidu.searchbox.sociality.Relation;

class WebActivityRemoveBlacklistCallback implements AccountBlackListApi.RemoveBlackListCallback {

    final AccountUserInfoWebActivity activity;

    WebActivityRemoveBlacklistCallback(AccountUserInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveResult(int errno, String msg) {
        activity.hideLoadingView();
        if (errno == 0) {
            activity.mRelation = Relation.NONE;
            Toast.makeText(activity.getApplicationContext(),
                    R.string.remove_black_list_success, Toast.LENGTH_SHORT).show();
            activity.updateMune(activity.mRelation);
            activity.updateActionZones();
        } else if (errno == 1) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.user_info_save_no_network, Toast.LENGTH_SHORT).show();
        } else if (errno == 2) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.remove_black_list_fail, Toast.LENGTH_SHORT).show();
        } else {
            // A null or empty msg would give a blank toast, so the fixed failure text is used
            // instead.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity.getApplicationContext(), msg,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.remove_black_list_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
