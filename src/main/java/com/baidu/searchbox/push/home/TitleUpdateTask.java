/*
 * Applies a loaded title to the action bar, reaching MessageAggregateState through the
 * TitleLoadTask that created it.
 */
package com.baidu.searchbox.push.home;

class TitleUpdateTask implements Runnable {
    final String title;
    final TitleLoadTask owner;

    TitleUpdateTask(TitleLoadTask owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void run() {
        owner.owner.setActionBarTitle(title);
    }
}
