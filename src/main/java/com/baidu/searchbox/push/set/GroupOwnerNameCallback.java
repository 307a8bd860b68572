/*
 * Handles the lookup of the logged-in user's member info started in getBoxMemberList. On success
 * it passes the first entry's display name to setOwnerName; on a nonzero error it hands
 * BadNetToastTask to Utility.runOnUiThread.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.account.im.ImBaseMember;
import com.baidu.searchbox.account.im.MemberListListener;
import com.baidu.searchbox.util.Utility;

import java.util.List;

class GroupOwnerNameCallback implements MemberListListener {
    final StarGroupSettingState activity;

    GroupOwnerNameCallback(StarGroupSettingState activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int errorNo, List<ImBaseMember> infos) {
        if (errorNo == 0) {
            if (infos != null && infos.get(0) != null) {
                this.activity.setOwnerName(((ImBaseMember) infos.get(0)).getDisplayName());
            }
        } else {
            Utility.runOnUiThread(new BadNetToastTask(this));
        }
    }
}
