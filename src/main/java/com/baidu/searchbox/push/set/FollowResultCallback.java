/*
 * Handles the server's answer to the follow request made from a ChatSetState card. On success it
 * hides the add-friend button and toasts a confirmation. On failure it re-enables the button so
 * the user can retry, then posts an error toast. Both paths read the owner's package-private
 * addFriendButton and activity.
 */
package com.baidu.searchbox.push.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sociality.data.ResponseCallback;
import com.baidu.searchbox.util.ImageUtils;

/* Click callback when user click follow button of im-card */
class FollowResultCallback implements ResponseCallback {

    /**Binded object*/
    final ChatSetState owner;

    FollowResultCallback(ChatSetState owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String items) {
        owner.addFriendButton.setVisibility(View.GONE);
        Toast.makeText(owner.activity, R.string.confirm_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailor(int errorCode, String message) {
        // re-enable the add button
        owner.addFriendButton.setEnabled(true);
        // A null or empty server message falls back to the generic follow-failed string, so a
        // message is always shown.
        ImageUtils.postToast(TextUtils.isEmpty(message) ? 
                SearchBoxApp.getAppContext().getString(R.string.sociality_follow_failed) : message, false);
    }
}
