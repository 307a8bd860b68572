/*
 * Dialog button handler on the other-user web page that asks the server to drop the viewed user as
 * a fan. It shows a loading view, then calls loadFriendRelation for mOtherUk with a true flag. The
 * reply goes to a RemoveFanResultCallback, which reaches the activity through this listener's
 * activity field.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.DialogInterface;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;

class RemoveFanDialogListener implements DialogInterface.OnClickListener {
    final AccountUserInfoWebActivity activity;

    RemoveFanDialogListener(final AccountUserInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLoadingView(R.string.account_other_user_loading);
        RemoveFanResultCallback removeFanResult = new RemoveFanResultCallback(this);
        SocialityHttpMethodUtils.loadFriendRelation(activity.getApplicationContext(),
                                                    activity.mOtherUk,
                                                    true, removeFanResult);
        // The statistics event is logged when the request is sent, not when it succeeds, so it
        // also counts attempts that later fail.
        StatisticsHelper.onEvent(activity.getApplicationContext(), "018824");
    }
}
