/*
 * UI-thread task, posted by the adapter's update method, that only calls notifyDataSetChanged on
 * the adapter.
 */
package com.baidu.searchbox.push;

class RefreshAdapterRunnable implements Runnable {
    final MyMessageAdapter adapter;

    RefreshAdapterRunnable(MyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
