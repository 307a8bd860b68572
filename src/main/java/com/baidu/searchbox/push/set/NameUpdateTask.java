/*
 * Runnable that shows a fallback name in the nickname view, only when the group nickname is empty
 * and the given name is not.
 */
package com.baidu.searchbox.push.set;

import android.text.TextUtils;

class NameUpdateTask implements Runnable {

    final StarGroupSettingState owner;

    final String name;

    NameUpdateTask(StarGroupSettingState owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(owner.groupNickname) && !TextUtils.isEmpty(name)) {
            owner.nicknameView.setText(name);
        }
    }

}
