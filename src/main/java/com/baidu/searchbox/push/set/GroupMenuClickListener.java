/*
 * Routes clicks on the group settings rows to page actions by view id: all members,
 * do-not-disturb, clear messages, group QR code, group name, quit group and own nickname. Clicks
 * on views with any other id are ignored, and each matched case returns after its single page
 * call.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.searchbox.R;

class GroupMenuClickListener implements View.OnClickListener {
    final GroupSettingsPage page;

    GroupMenuClickListener(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_member:
                this.page.showAllMembers();
                return;
            case R.id.cb_disturb:
                this.page.toggleDisturb();
                return;
            case R.id.clear_msg:
                this.page.showClearMsgConfirm();
                return;
            case R.id.group_ercode:
                this.page.showGroupQrcode();
                return;
            case R.id.group_name:
                this.page.editRemarkName();
                return;
            case R.id.quit_group:
                this.page.showQuitGroupDialog();
                return;
            case R.id.rl_msg_group_nickname:
                this.page.editNickName();
                return;
            default:
                return;
        }
    }
}
