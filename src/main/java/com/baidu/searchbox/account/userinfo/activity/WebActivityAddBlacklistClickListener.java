/*
 * Runs when the user confirms the blacklist dialog. It shows the loading view, then asks
 * AccountBlackListApi to blacklist mOtherUid, passing a callback that hides the loading view again
 * on any result. The which button index is ignored.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.DialogInterface;

import com.baidu.searchbox.R;
import com.baidu.searchbox.account.AccountBlackListApi;

class WebActivityAddBlacklistClickListener implements DialogInterface.OnClickListener {
    final AccountUserInfoWebActivity activity;

    WebActivityAddBlacklistClickListener(AccountUserInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLoadingView(R.string.account_other_user_loading);
        AccountBlackListApi.addToBlackList(activity.mOtherUid, new WebActivityAddBlacklistCallback(WebActivityAddBlacklistClickListener.this));
    }
}
