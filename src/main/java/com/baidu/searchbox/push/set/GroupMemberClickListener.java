/*
 * Routes taps in the group member grid to GroupSettingsPage: item id -2 starts adding a member, -1
 * starts removing one, and any other id opens the profile at the tapped position.
 */
package com.baidu.searchbox.push.set;

import android.view.View;
import android.widget.AdapterView;

class GroupMemberClickListener implements AdapterView.OnItemClickListener {

    final GroupSettingsPage group;

    GroupMemberClickListener(GroupSettingsPage group) {
        this.group = group;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (id == -2L) {
            group.addGroupMember();
        } else if (id == -1L) {
            group.removeGroupMember();
        } else {
            group.openMemberProfile(position);
        }
    }
}
