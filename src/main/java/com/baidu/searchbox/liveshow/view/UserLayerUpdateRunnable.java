/*
 * Fills the user layer from a fetched UserInfo on the UI thread. Name, avatar, counts, signature,
 * gender icon and follow button come first. Next come the action, chat, silence and report zones,
 * chosen by the admin and self flags. The two layout updates run last. A null UserInfo leaves the
 * layer unchanged.
 */
package com.baidu.searchbox.liveshow.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.liveshow.model.UserInfo;

class UserLayerUpdateRunnable implements Runnable {
    final UserLayerView userLayerView;
    final UserInfo userInfo;

    UserLayerUpdateRunnable(UserLayerView userLayerView, UserInfo userInfo) {
        this.userLayerView = userLayerView;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (userInfo != null) {
            userLayerView.userNameView.setText(userInfo.mDisplayName);

            // An empty avatar keeps whatever image the view already shows.
            if (!TextUtils.isEmpty(userInfo.mAvatar)) {
                userLayerView.avatarView.setImageURI(Uri.parse(userInfo.mAvatar));
            }
            // Counts become text by concatenation; setText with a bare int would be read as a
            // resource id.
            userLayerView.followNumView.setText(userInfo.followCount + "");
            userLayerView.fansNumView.setText(userInfo.fansCount + "");
            // An empty signature falls back to a default text that differs between the user's own
            // profile and another user's.
            if (TextUtils.isEmpty(userInfo.mSignature)) {
                if (userLayerView.isSelf()) {
                    userLayerView.signatureView.setText(R.string.liveshow_host_signature);
                } else {
                    userLayerView.signatureView.setText(R.string.account_other_user_default_sign_text);
                }
            } else {
                userLayerView.signatureView.setText(userInfo.mSignature);
            }

            // Gender 0 maps to the female icon and 1 to the male icon; any other value hides the
            // icon.
            if (userInfo.mGender == 0) {
                userLayerView.genderIcon.setVisibility(View.VISIBLE);
                userLayerView.genderIcon.setBackgroundResource(R.drawable.liveshow_account_female);
            } else if (userInfo.mGender == 1) {
                userLayerView.genderIcon.setVisibility(View.VISIBLE);
                userLayerView.genderIcon.setBackgroundResource(R.drawable.liveshow_account_male);
            } else {
                userLayerView.genderIcon.setVisibility(View.GONE);
            }

            // followInProgress is synced from mIsFollowed before the button is styled from it.
            userLayerView.followInProgress = userInfo.mIsFollowed;

            // A followed user gets the followed text with the normal drawable; otherwise the
            // follow text and selector are used.
            if (userLayerView.followInProgress) {
                userLayerView.followButton.setText(R.string.liveshow_has_followed);
                userLayerView.followButton.setBackgroundResource(R.drawable.liveshow_has_follow_normal);
            } else {
                userLayerView.followButton.setText(R.string.liveshow_follow);
                userLayerView.followButton.setBackgroundResource(R.drawable.liveshow_follow_selector);
            }

            // Across the four cases the action zone is shown and the report zone hidden; chat
            // shows only for other users, and silence only when an admin views someone else.
            if (userLayerView.isAdmin) {
                if (userLayerView.isSelf()) {
                    userLayerView.actionZones.setVisibility(View.VISIBLE);
                    userLayerView.chatZones.setVisibility(View.GONE);
                    userLayerView.silenceZones.setVisibility(View.GONE);
                    userLayerView.reportZones.setVisibility(View.GONE);
                } else {
                    userLayerView.actionZones.setVisibility(View.VISIBLE);
                    userLayerView.chatZones.setVisibility(View.VISIBLE);
                    userLayerView.silenceZones.setVisibility(View.VISIBLE);
                    userLayerView.reportZones.setVisibility(View.GONE);
                }
            } else {
                if (userLayerView.isSelf()) {
                    userLayerView.actionZones.setVisibility(View.VISIBLE);
                    userLayerView.chatZones.setVisibility(View.GONE);
                    userLayerView.silenceZones.setVisibility(View.GONE);
                    userLayerView.reportZones.setVisibility(View.GONE);
                } else {
                    userLayerView.actionZones.setVisibility(View.VISIBLE);
                    userLayerView.chatZones.setVisibility(View.VISIBLE);
                    userLayerView.silenceZones.setVisibility(View.GONE);
                    userLayerView.reportZones.setVisibility(View.GONE);
                }
            }

            // If login uid is same to uid of user information in liveshow, we should not show the report and silence.
            if (TextUtils.equals(userLayerView.loginUid, userLayerView.mUid)) {
                // This check comes after the admin and self table, so it overrides that table;
                // chat zones keep the value set there, and TextUtils.equals treats two null ids as
                // equal.
                userLayerView.actionZones.setVisibility(View.GONE);
                userLayerView.silenceZones.setVisibility(View.GONE);
                userLayerView.reportZones.setVisibility(View.GONE);
            }

            // Both layout updates come after every visibility change above.
            userLayerView.updateFollowButtonLayout();
            userLayerView.updateUserInfoMargin();
        }
    }
}
