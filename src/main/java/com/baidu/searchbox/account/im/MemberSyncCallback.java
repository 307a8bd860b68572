/*
 * Receives the network answer for members not yet cached locally. It writes the result code into
 * MemberSyncTask's shared array, appends the returned members to the task's list, applies group
 * nicknames, and stores the fetched members in the member database.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.database.ImMemberDBControl;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * member sync callback
 */
 class MemberSyncCallback implements SocialityHttpMethodUtils.ResultCallback<MemberListResponse> {

     final MemberSyncTask outerTask;
     final List members;
     final ArrayList groupMembers;

    MemberSyncCallback(MemberSyncTask outerTask, List members, ArrayList groupMembers) {
        this.outerTask = outerTask;
        this.members = members;
        this.groupMembers = groupMembers;
    }

    @Override
    public void onLoaded(int resultCode, MemberListResponse ret, String errMsg) {
        // MemberSyncTask passes element 0 of this shared array to its listener, and it is set here
        // even when ret is null.
        outerTask.resultCode[0] = resultCode;
        if (ret != null) {
            if (ret.data != null) {
                // append net result
                members.addAll((Collection) ret.data);
            }
            if (groupMembers != null) {
                // A member matches when its uk equals the group member's bduid encoded with the
                // "baiduuid_" prefix, and it then takes the group nickname. This pass covers both
                // cached and newly fetched members.
                for (GroupMember groupMember : (ArrayList<GroupMember>) groupMembers) {
                    for (ImBaseMember imBaseMember : (List<ImBaseMember>) members) {
                        if (imBaseMember.getUk().equals(UidUtils.encodeUid("" + groupMember.getBduid(), "baiduuid_"))) {
                            imBaseMember.setNickName(groupMember.getNickName());
                        }
                    }
                }
            }
            // Only the fetched members are written to the database, not the cached ones already in
            // members.
            ImMemberDBControl.getInstance(AppRuntime.getAppContext()).insertMemberList((List) ret.data, false, null);
        }
    }
}
