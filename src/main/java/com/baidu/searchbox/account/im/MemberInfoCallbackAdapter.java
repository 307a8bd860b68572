/*
 * Passes member profiles and their response code, unchanged, to the ContactListCallback held by
 * the enclosing GroupMemberCallback.
 */
package com.baidu.searchbox.account.im;

import java.util.List;

class MemberInfoCallbackAdapter implements MemberListListener {
    final GroupMemberCallback outer;

    MemberInfoCallbackAdapter(GroupMemberCallback gmcb) {
        outer = gmcb;
    }

    @Override
    public void onResult(int responseCode, List<ImBaseMember> members) {
        outer.callback.onResult(responseCode, members);
    }
}
