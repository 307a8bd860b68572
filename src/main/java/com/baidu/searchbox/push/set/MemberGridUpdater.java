/*
 * Sets the grid adapter's add/delete flags, passing false and whether the logged-in user owns the
 * group.
 */
package com.baidu.searchbox.push.set;

class MemberGridUpdater implements Runnable {
    final StarGroupSettingState activity;

    MemberGridUpdater(StarGroupSettingState activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.memberAdapter.setShowAddDelete(false, this.activity.isLoginerOwner());
    }
}
