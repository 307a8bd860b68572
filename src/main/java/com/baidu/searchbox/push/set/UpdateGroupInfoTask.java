/*
 * Runnable posted by setBaseDataForView that copies loaded group info into the settings views; it
 * relies on that caller's check that imGroupInfo is not null.
 */
package com.baidu.searchbox.push.set;

import android.text.TextUtils;

import com.baidu.searchbox.R;

class UpdateGroupInfoTask implements Runnable
{
    final GroupSettingsPage group;

    UpdateGroupInfoTask(GroupSettingsPage group) {
        this.group = group;
    }
    
    @Override
    public void run() {
        // An empty group name falls back to the no_name string.
        String gName = TextUtils.isEmpty(group.imGroupInfo.getGroupName()) ? 
                group.activity.getResources().getString(R.string.no_name)
                : group.imGroupInfo.getGroupName();
        group.groupNameText.setText(gName);
        //获取群信息后才能知道是否是群主
        group.memberAdapter.setShowAddDelete(true , group.isOwner());
        // The box is checked only when disturb equals 1.
        group.disturbCheckBox.setChecked(group.imGroupInfo.getDisturb() == 1);
        // An empty nickname leaves the previous text in place.
        if (!TextUtils.isEmpty(group.groupNickName))
            group.myNicknameView.setText(group.groupNickName);
    }
}
