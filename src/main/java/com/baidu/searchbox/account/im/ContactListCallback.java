package com.baidu.searchbox.account.im;

import java.util.List;

/**
 * Contact list callback
 */
public interface ContactListCallback {
    /**
     * Has the same shape as MemberListListener: a response code plus the member list.
     */
    void onResult(int responseCode, List<ImBaseMember> list);
}
