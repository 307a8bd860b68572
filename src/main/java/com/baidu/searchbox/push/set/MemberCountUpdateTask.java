/*
 * Runnable that writes the "all members (n)" label on the group settings page from a member count
 * fixed at construction.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.R;

class MemberCountUpdateTask implements Runnable {

    final StarGroupSettingState owner;

    final int count;

    MemberCountUpdateTask(StarGroupSettingState owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        // The displayed count is capped at 1000: for example, 250 shows "(250)" and 1500 shows
        // "(1000)".
        if (count < 1000) {
            String content = owner.activity.getResources().getString(R.string.all_member) + "(" + count + ")";
            owner.totalNumberView.setText("" + content);
        } else {
            String content = owner.activity.getResources().getString(R.string.all_member) + "(" + 1000 + ")";
            owner.totalNumberView.setText("" + content);
        }
    }

}
