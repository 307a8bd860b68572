/*
 * Receives display info for the preview members. On success it merges the info into mMemberlist,
 * copying roles, and refreshes the grid; on any nonzero error it posts BadNetToast and leaves the
 * list unchanged.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.account.im.MemberListListener;
import com.baidu.searchbox.util.Utility;

import java.util.List;

class MemberListCallback implements MemberListListener {
    final StarGroupSettingState activity;

    MemberListCallback(StarGroupSettingState activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errorNo, List<ImBaseMember> infos) {
        if (errorNo == 0) {
            this.activity.mergeMemberList(infos);
            this.activity.setDataForGridView();
            return;
        }
        Utility.runOnUiThread(new BadNetToast(this));
    }
}
