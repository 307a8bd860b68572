/*
 * Wraps BaseSettingPage.showProgress with a fixed visibility, so the overlay can be shown or
 * hidden from a posted task.
 */
package com.baidu.searchbox.push.set;

class ShowProgressTask implements Runnable {
    final GroupSettingsPage page;
    final boolean visible;

    ShowProgressTask(GroupSettingsPage groupSettingsPage, boolean visible) {
        this.page = groupSettingsPage;
        this.visible = visible;
    }

    @Override
    public void run() {
        this.page.showProgress(this.visible);
    }
}
