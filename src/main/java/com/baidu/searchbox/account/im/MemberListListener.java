package com.baidu.searchbox.account.im;

import java.util.List;

/**
 * Member List callback.
 */
public interface MemberListListener {
    /**
     * @param responseCode int
     * @param list List<ImBaseMember>
     */
    void onResult(int responseCode, List<ImBaseMember> list);
}
