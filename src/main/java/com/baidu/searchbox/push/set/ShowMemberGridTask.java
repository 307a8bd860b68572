/*
 * Enables the add and delete cells of the member grid, reading the page's owner status when the
 * task runs.
 */
package com.baidu.searchbox.push.set;

class ShowMemberGridTask implements Runnable {
    final GroupSettingsPage page;

    ShowMemberGridTask(GroupSettingsPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.memberAdapter.setShowAddDelete(true, this.page.isOwner());
    }
}
