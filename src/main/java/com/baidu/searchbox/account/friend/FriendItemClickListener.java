/*
 * Opens a user's profile screen when a row holding a FriendInfo is tapped in the list.
 */
package com.baidu.searchbox.account.friend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.friend.data.FriendInfo;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.util.Utility;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final MyFriendFansListBaseView owner;

    FriendItemClickListener(MyFriendFansListBaseView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens while the view's adapter reports no items.
        if (owner.adapter.getItems() != null) {
            // The item is read through the AdapterView's own adapter at the clicked position. Rows
            // that are not FriendInfo are ignored.
            Object obj = parent.getAdapter().getItem(position);
            if (obj instanceof FriendInfo) {
                FriendInfo info = (FriendInfo) obj;
                // The profile intent carries the row's uk, avatar, relation, remark, display name
                // and sign, with the source tag "friend_src" and a null first argument.
                Intent intent = AccountUserInfoManager.buildUserInfoIntent(null, info.getUk(), info
                        .mAvatar, info.mRelation.relation, info.mRemark, info
                        .mDisplayName, info.mSign, "friend_src");
                // Here the transition is set before the activity is started, the reverse of the
                // order in FansEditClickListener.
                BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                Utility.startActivitySafely((Context) owner.mContext, intent);
            }
        }
    }

}
