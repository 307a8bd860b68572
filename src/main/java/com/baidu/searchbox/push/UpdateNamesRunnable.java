/*
 * UI-thread task, posted by updateRemarkNames, that redraws the adapter so the new remark names
 * show.
 */
package com.baidu.searchbox.push;

class UpdateNamesRunnable implements Runnable {
    final MyMessageAdapter adapter;

    UpdateNamesRunnable(MyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
