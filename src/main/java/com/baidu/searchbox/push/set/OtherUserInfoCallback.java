/*
 * Reveals the follow button on the chat settings page once the partner's profile loads and its
 * relation is neither FOLLOWED nor FOLLOW_EACH_OTHER.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.FriendProfile;
import com.baidu.searchbox.sociality.Relation;

class OtherUserInfoCallback implements AccountUserInfoManager.OtherUserInfoListener {

    final ChatSetState owner;

    OtherUserInfoCallback(ChatSetState owner) {
        this.owner = owner;
    }

    @Override
    public void onGetOtherUserInfo(int errno, FriendProfile profile) {
        // An error code or a null profile leaves the button hidden, as initView left it.
        if (errno == 0 && profile != null
                && profile.getRelation() != Relation.FOLLOWED
                && profile.getRelation() != Relation.FOLLOW_EACH_OTHER) {
            owner.addFriendButton.setVisibility(View.VISIBLE);
        }
    }

}
