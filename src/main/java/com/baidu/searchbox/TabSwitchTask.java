/*
 * Switches the activity to the tab whose tag was captured when the task was built.
 */
package com.baidu.searchbox;

class TabSwitchTask implements Runnable {
    final MainActivity activity;
    final String tabTag;

    TabSwitchTask(MainActivity activity, String tabTag) {
        this.activity = activity;
        this.tabTag = tabTag;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.switchToTabByTag(this.tabTag);
    }
}
