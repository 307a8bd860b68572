/*
 * Dialog button listener that marks the fragment to finish on dismiss, calls
 * setDialogShowing(true), and clears the saved user name by storing an empty string.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.DialogInterface;

import com.baidu.searchbox.story.NovelUtility;

class UserNameClearListener implements DialogInterface.OnClickListener {
    final NovelInputUserNameActivity.UserNameDialogFragment owner;

    UserNameClearListener(NovelInputUserNameActivity.UserNameDialogFragment dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finishOnDismiss = true;
        owner.setDialogShowing(true);
        NovelUtility.saveUserName(owner.activity, "");
    }
}
