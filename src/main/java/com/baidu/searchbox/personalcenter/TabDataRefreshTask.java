/*
 * Runnable that recomputes the new-tip state of one item key, then redraws the adapter when one is
 * set.
 */
package com.baidu.searchbox.personalcenter;

class TabDataRefreshTask implements Runnable {
    final PersonalNewTipsManager manager;
    final String key;

    TabDataRefreshTask(PersonalNewTipsManager manager, String str) {
        this.manager = manager;
        this.key = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.manager.updateItemTipsNew(this.key);
        // With no adapter, only the tip data for the key is updated and nothing is redrawn.
        if (this.manager.adapter != null) {
            this.manager.adapter.notifyDataSetChanged();
        }
    }
}
