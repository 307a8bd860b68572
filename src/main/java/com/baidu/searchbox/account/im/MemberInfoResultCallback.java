/*
 * Receives one batch's member-list response for a StarMemberInfoTask. It records the code on the
 * task and replaces each member's nickname with the group nickname, looked up by owner id and
 * decoded uid. It then appends the batch to the manager's shared memberList under the manager's
 * lock.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

/**
 * member info callback
 */
class MemberInfoResultCallback implements SocialityHttpMethodUtils.ResultCallback<MemberListResponse> {
    final StarMemberInfoTask task;

    MemberInfoResultCallback(StarMemberInfoTask task) {
        this.task = task;
    }

    @Override
    public void onLoaded(int code, MemberListResponse response, String msg) {
        task.mCode = code;
        if (response != null && response.data != null) {
            for (ImBaseMember member : response.data) {
                String uidValue = UidUtils.decodeUid(member.getUk(), "baiduuid_");
                String groupNickName = ImSdkManager.getInstance(SearchBoxApp.getAppContext())
                                        .getGroupNickName(task.ownerId, Long.parseLong(uidValue));
                member.setNickName(groupNickName);
            }

            synchronized (task.manager.mLock) {
                task.manager.memberList.addAll(response.data);
            }
        }
    }
}
