/*
 * Member grid click handler that routes by item id: id -2 adds a member, id -1 removes one, and
 * any other id opens the member at that position.
 */
package com.baidu.searchbox.push.set;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final StarGroupSettingState owner;

    MemberItemClickListener(StarGroupSettingState owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == -2) {
            owner.addGroupMember();
        } else if (id == -1) {
            owner.removeMember();
        } else {
            owner.onMemberClick(position);
        }
    }

}
