/*
 * Click dispatcher for the star group settings page. By view id it opens the nickname editor,
 * shows all members and records UBC event "141", or asks to quit the group; other ids are ignored.
 */
package com.baidu.searchbox.push.set;

import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.ubc.UbcStatistics;

class GroupSettingClickListener implements View.OnClickListener {

    final StarGroupSettingState owner;

    GroupSettingClickListener(StarGroupSettingState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_msg_stargroup_nickname:
                owner.launchNickNameEdit();
                break;
            case R.id.all_member:
                owner.showAllMembers();
                UbcStatistics.onEvent("141");
                break;
            case R.id.quit_group:
                owner.showQuitDialog();
                break;
            default:
                break;
        }
    }

}
