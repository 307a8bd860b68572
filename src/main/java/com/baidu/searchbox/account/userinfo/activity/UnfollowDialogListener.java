/*
 * Dialog button handler on the other-user web page that starts an unfollow. It shows the loading
 * view, then calls loadFriendInfo for mOtherUk with a true flag. The reply goes to an
 * UnfollowResultCallback, which reaches the activity through this listener; no statistics event is
 * logged here.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.DialogInterface;

import com.baidu.searchbox.R;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

class UnfollowDialogListener implements DialogInterface.OnClickListener {
    final AccountUserInfoWebActivity activity;

    UnfollowDialogListener(final AccountUserInfoWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showLoadingView(R.string.account_other_user_loading);

        UnfollowResultCallback unfollowResult = new UnfollowResultCallback(this);
        SocialityHttpMethodUtils.loadFriendInfo(activity.getApplicationContext(),
                                                activity.mOtherUk, true, unfollowResult);
    }
}
