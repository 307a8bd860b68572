/*
 * Turns a group's member list from the IM SDK into profiles. It converts each member's bduid to a
 * string and asks MemberInfoManager for their profiles. The profiles reach the caller's
 * ContactListCallback through MemberInfoCallbackAdapter. An SDK error is passed straight to that
 * callback with a null list.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;

import java.util.ArrayList;
import java.util.List;

class GroupMemberCallback implements BIMValueCallBack<ArrayList<GroupMember>> {
    final MemberInfoManager manager;
    final ContactListCallback callback;

    GroupMemberCallback(MemberInfoManager mim, ContactListCallback clcb) {
        manager = mim;
        callback = clcb;
    }

    @Override
    public void onResult(int responseCode, String errorString, ArrayList<GroupMember> obj) {
        if(responseCode == 0) {
            List<String> names = new ArrayList<String>();
            // With a null or empty member list on success, no lookup runs and the callback is not
            // called.
            if(obj != null && obj.size() > 0) {
                for (GroupMember member : obj) {
                    names.add("" + member.getBduid());
                }
                manager.getMemberInfos(names, new MemberInfoCallbackAdapter(this));
            }
        } else {
            callback.onResult(responseCode, null);
        }
    }
}
