/*
 * Passes the page's member list to the member grid adapter, reading the list when the task runs,
 * not when it was created.
 */
package com.baidu.searchbox.push.set;

class RefreshMemberGridTask implements Runnable {
    final GroupSettingsPage page;

    RefreshMemberGridTask(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.memberAdapter.setData(this.page.mMemberlist);
    }
}
