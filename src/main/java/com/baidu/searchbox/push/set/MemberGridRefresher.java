/*
 * Rebinds the grid adapter to mMemberlist; setDataForGridView posts it to the UI thread after the
 * list changes.
 */
package com.baidu.searchbox.push.set;

class MemberGridRefresher implements Runnable {
    final StarGroupSettingState activity;

    MemberGridRefresher(StarGroupSettingState activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.memberAdapter.setData(activity.mMemberlist);
    }
}
