package com.baidu.searchbox.account.im;

import java.util.List;

/**
 * Results arrive through callback. MemberInfoManager treats refresh as forceLoadFromServer.
 */
public interface MemberInfoLoader {
    /**
     * get meberinfo by uks;
     *
     * @param uks : 待查询的 uks 列表
     */
    void loadMembers(String gid, final List<String> uks, MemberListListener callback, boolean refresh);
}
