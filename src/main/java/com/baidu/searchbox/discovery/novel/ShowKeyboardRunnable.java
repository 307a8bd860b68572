/*
 * When run, shows the soft keyboard for the user name dialog's edit text, using the fragment's own
 * context and edit text fields.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.util.Utility;

class ShowKeyboardRunnable implements Runnable {
    final NovelInputUserNameActivity.UserNameDialogFragment fragment;

    ShowKeyboardRunnable(NovelInputUserNameActivity.UserNameDialogFragment userNameDialogFragment) {
        this.fragment = userNameDialogFragment;
    }

    @Override
    public void run() {
        Utility.showInputMethod(this.fragment.mContext, this.fragment.mEditText);
    }
}
