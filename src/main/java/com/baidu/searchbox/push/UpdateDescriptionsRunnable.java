/*
 * UI-thread task, posted by updateGroupNames, that redraws the adapter so names from the new group
 * map appear.
 */
package com.baidu.searchbox.push;

class UpdateDescriptionsRunnable implements Runnable {
    final MyMessageAdapter adapter;

    UpdateDescriptionsRunnable(MyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
