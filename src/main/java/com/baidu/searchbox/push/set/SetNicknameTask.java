/*
 * Shows a loaded nickname in the page's own-nickname view unless the page already holds a group
 * nickname; an empty nickname leaves the view unchanged.
 */
package com.baidu.searchbox.push.set;

import android.text.TextUtils;

class SetNicknameTask implements Runnable {
    final GroupSettingsPage page;
    final String nickname;

    SetNicknameTask(GroupSettingsPage page, String str) {
        this.page = page;
        this.nickname = str;
    }

    @Override
    public void run() {
        // An existing group nickname takes precedence, so the view is left as it is.
        if (!TextUtils.isEmpty(this.page.groupNickName)) {
            return;
        }
        if (!TextUtils.isEmpty(this.nickname)) {
            this.page.myNicknameView.setText(this.nickname);
        }
    }
}
