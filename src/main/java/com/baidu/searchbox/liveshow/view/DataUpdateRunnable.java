/*
 * Merges newly arrived chat messages into a LiveChatAdapter while holding the adapter's lock. It
 * either parks them in the buffer or flushes the buffer plus the new items into the visible list.
 */
package com.baidu.searchbox.liveshow.view;

import java.util.List;

class DataUpdateRunnable implements Runnable {
    final LiveChatAdapter adapter;
    final List pendingData;

    DataUpdateRunnable(LiveChatAdapter adapter, List pending) {
        this.adapter = adapter;
        pendingData = pending;
    }

    @Override
    public void run() {
        synchronized (adapter) {
            if (adapter.needBufferChatMessage) {
                // The identity check stops the buffer from being appended to itself when the
                // caller passes the buffer as the pending list.
                if (pendingData != adapter.bufferedData) {
                    adapter.bufferedData.addAll(pendingData);
                }
            } else {
                // Example: with 3 buffered and 2 pending messages, reduceQueue runs on mData, then
                // the 3 and then the 2 are appended, and the buffer is emptied before the adapter
                // is notified.
                adapter.reduceQueue(adapter.mData);
                adapter.mData.addAll(adapter.bufferedData);
                if (adapter.bufferedData != pendingData) {
                    adapter.mData.addAll(pendingData);
                }

                adapter.bufferedData.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
