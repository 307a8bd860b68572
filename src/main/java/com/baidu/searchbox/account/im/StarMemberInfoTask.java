/*
 * Runs on its own thread for one batch of uks. It requests the batch's members through
 * SocialityHttpMethodUtils.getImMemberList, whose MemberInfoResultCallback appends them to the
 * manager's shared memberList. After that call returns, it takes the manager's lock and swaps in
 * the current user's portrait. If sorting is on, it fills in pinyin initials and sorts. It then
 * reports mCode together with the whole shared list.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.sociality.SocialityHttpMethodUtils;

import java.util.List;

/**
 * Loads the member info of one batch of uks and reports the collected members.
 */
class StarMemberInfoTask implements Runnable {

    boolean needSort;
    /**
     * MemberInfoResultCallback writes the response code here; it stays 0 if no response arrives.
     */
    int mCode;

    final StarMemberInfoManager manager;
    final List uks;
    final boolean sortByPinyin;
    final String ownerId;

    StarMemberInfoTask(StarMemberInfoManager manager, boolean sortByPinyin,
            List uks, String ownerId) {
        this.manager = manager;
        this.sortByPinyin = sortByPinyin;
        this.uks = uks;
        this.ownerId = ownerId;
        needSort = sortByPinyin;
        mCode = 0;
    }

    @Override
    public void run() {
        if (uks == null || uks.size() <= 0) {
            // An empty batch reports code 5 with no list.
            if (manager.callback != null) {
                manager.callback.onResult(5, null);
            }
            return;
        }

        if (uks != null && uks.size() > 0) {
            SocialityHttpMethodUtils.getImMemberList(SearchBoxApp.getAppContext(), uks,
                    false, new MemberInfoResultCallback(this), false);
        }

        if (manager.callback != null) {
            synchronized (manager.mLock) {
                manager.replaceCurrentUserPortrait(manager.memberList);
                if (needSort) {
                    for (ImBaseMember member : manager.memberList) {
                        member.setPinyin(manager.getPinyinInitials(member.getRemark(), member.getNickName(),
                                member.getDisplayName()));
                    }
                    manager.sortMembersByPinyin(manager.memberList);
                }
                // Each batch reports the whole shared list, so with several batches the listener
                // gets one call per batch, each showing every member collected so far.
                manager.callback.onResult(mCode, manager.memberList);
            }
        }
    }
}
