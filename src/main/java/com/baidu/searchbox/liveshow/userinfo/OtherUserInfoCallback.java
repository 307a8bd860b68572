/*
 * Adapts the account module's profile callback to the live show's UserInfoCallback. It copies
 * display name, gender, signature, avatar and two count fields from the FriendProfile into a new
 * UserInfo, then hands that UserInfo on with the same status int.
 */
package com.baidu.searchbox.liveshow.userinfo;

import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.FriendProfile;
import com.baidu.searchbox.liveshow.model.UserInfo;
import com.baidu.searchbox.sociality.Relation;

class OtherUserInfoCallback implements AccountUserInfoManager.OtherUserInfoListener {
    final UserInfoModel model;
    final UserInfoCallbacks.UserInfoCallback callback;

    OtherUserInfoCallback(UserInfoModel userInfoModel, UserInfoCallbacks.UserInfoCallback userInfoCallback) {
        this.model = userInfoModel;
        this.callback = userInfoCallback;
    }

    @Override // com.baidu.searchbox.account.userinfo.AccountUserInfoManager.OtherUserInfoListener
    public void onGetOtherUserInfo(int i, FriendProfile friendProfile) {
        UserInfo userInfo = new UserInfo();
        userInfo.mDisplayName = friendProfile.getDisplayName();
        userInfo.mGender = friendProfile.getGender();
        userInfo.mSignature = friendProfile.getSignature();
        userInfo.mAvatar = friendProfile.getAvatar();
        userInfo.fansCount = friendProfile.getFanState();
        userInfo.followCount = friendProfile.getFollowState();
        // Only a FOLLOWED or FOLLOW_EACH_OTHER relation sets mIsFollowed. Any other relation
        // leaves the field at whatever value a new UserInfo starts with.
        if (friendProfile.getRelation() == Relation.FOLLOWED || friendProfile.getRelation() == Relation.FOLLOW_EACH_OTHER) {
            userInfo.mIsFollowed = true;
        }
        if (this.callback != null) {
            // The int i from the account layer is forwarded unchanged, so the caller sees that
            // layer's status as-is.
            this.callback.onGetUserInfo(i, userInfo);
        }
    }
}
