/*
 * Builds a member list for a group. It loads cached members for the given user ids from the member
 * database, replaces their nicknames with the group nicknames from the IM SDK, and requests any
 * ids not found locally through MemberSyncCallback. When a listener is set, it fills in the
 * current user's avatar, optionally recomputes pinyin initials and sorts, and then passes the
 * result code and list to the listener. MemberSyncCallback writes element 0 of the shared
 * resultCode array.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.database.ImMemberDBControl;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * member sync task
 */
class MemberSyncTask implements Runnable {

    final MemberInfoManager manager;
    final List userIds;
    final String groupId;
    final int[] resultCode;
    final MemberListListener callback;
    /**
     * When true, pinyin initials are recomputed from remark, nickname and display name, and the
     * list is re-sorted before delivery.
     */
    final boolean refreshNicknames;

    MemberSyncTask(MemberInfoManager manager, List list, String str, int[] iArr,
                          MemberListListener callback, boolean z) {
        this.manager = manager;
        this.userIds = list;
        this.groupId = str;
        this.resultCode = iArr;
        this.callback = callback;
        this.refreshNicknames = z;
    }

    @Override
    public void run() {
        // The uks without their prefix serve both the database lookup and the network request.
        List<String> ukList = manager.stripUkPrefix(userIds);
        ArrayList<GroupMember> groupMemberList = ImSdkManager.getInstance(AppRuntime.getAppContext()).getGroupMemberList(this.groupId);
        List<ImBaseMember> list2 = ImMemberDBControl.getInstance(AppRuntime.getAppContext()).getMemberListByUks(ukList);
        if (groupMemberList != null) {
            for (GroupMember groupMember2 : groupMemberList) {
                for (ImBaseMember imBaseMember : list2) {
                    // A cached member matches when its uk equals the group member's bduid encoded
                    // with the "baiduuid_" prefix, and the group nickname then replaces the stored
                    // one.
                    if (imBaseMember.getUk().equals(UidUtils.encodeUid("" + groupMember2.getBduid(), "baiduuid_"))) {
                        imBaseMember.setNickName(groupMember2.getNickName());
                    }
                }
            }
        }
        // uks that are not cached locally yet
        final List arrayList = new ArrayList();
        if (ukList != null) {
            arrayList.addAll(ukList);
        }
        if (list2 != null && list2.size() > 0) {
            for (ImBaseMember imBaseMember2 : list2) {
                // Removing each cached uk leaves only the uncached ones; for example, uks a, b, c
                // with b cached gives a request for a and c.
                if (ukList.contains(imBaseMember2.getUk())) {
                    arrayList.remove(imBaseMember2.getUk());
                }
            }
        }
        if (arrayList != null && arrayList.size() > 0) {
            // list2 is passed in so the callback appends fetched members to the same list
            // delivered below.
            SocialityHttpMethodUtils.getImMemberList(AppRuntime.getAppContext(), arrayList, false, new MemberSyncCallback(this, list2, groupMemberList), false);
        }
        if (this.callback != null) {
            manager.fillSelfAvatar(list2);
            if (this.refreshNicknames) {
                for (ImBaseMember imBaseMember3 : list2) {
                    imBaseMember3.setPinyin(manager.toPinyinInitials(imBaseMember3.getRemark(), imBaseMember3.getNickName(), imBaseMember3.getDisplayName()));
                }
                manager.sortByPinyin(list2);
            }
            // resultCode[0] is read after the request call, so it holds the network code only if
            // the callback has run by then; otherwise it keeps the array's current value.
            this.callback.onResult(this.resultCode[0], list2);
        }
    }
}
