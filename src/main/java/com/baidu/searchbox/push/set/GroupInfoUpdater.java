/*
 * Applies the group info response to the header views: it shows a toast with the message when the
 * result code is -1, and sets avatar, title and description when a response object is present.
 */
package com.baidu.searchbox.push.set;

import android.net.Uri;

import com.baidu.searchbox.sociality.data.GroupResponse;
import com.baidu.searchbox.util.Utility;

class GroupInfoUpdater implements Runnable {
    final StarGroupInfoLoadCallback callback;
    final int resultCode;
    final String message;
    final GroupResponse groupInfo;

    GroupInfoUpdater(StarGroupInfoLoadCallback callback, int resultCode, String message, GroupResponse groupInfo) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.message = message;
        this.groupInfo = groupInfo;
    }

    @Override
    public void run() {
        // The two checks are independent, so a -1 code that still carries data both toasts and
        // fills the views.
        if (resultCode == -1) {
            Utility.showToast(callback.activity.activity, message);
        }
        if (groupInfo != null) {
            callback.activity.avatarView.setImageURI(Uri.parse(groupInfo.avatar));
            callback.activity.titleView.setText(groupInfo.groupname);
            callback.activity.describeView.setText(groupInfo.sign);
        }
    }
}
