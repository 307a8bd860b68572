/*
 * Receives the member list of one nameless group, turns each member's bduid into a string and asks
 * MemberInfoManager for their details, which CompleteGroupCallback then uses to name and finish
 * the group.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;

import java.util.ArrayList;

class GroupWrapperMemberCallback implements BIMValueCallBack<ArrayList<GroupMember>> {
    final GroupInfoManager manager;
    final String groupId;

    GroupWrapperMemberCallback(GroupInfoManager manager, String groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    @Override
    public void onResult(int errNo, String msg, ArrayList<GroupMember> data) {
        // An error still finishes the group with its wrapper unnamed; a successful but null or
        // empty list adds nothing for this group.
        if (errNo == 0) {
            if (data != null && data.size() > 0) {
                ArrayList<String> members = new ArrayList<>();
                for (GroupMember member: data) {
                    members.add(member.getBduid() + "");
                }
                new MemberInfoManager().getMemberInfo(groupId, members, new CompleteGroupCallback(this));
            }
        } else {
            manager.addGroupWrapper(manager.groupWrappers.get(groupId));
        }
    }
}
