/*
 * Pushes a message list into the stream's adapter and list view. The order is fixed: finish a
 * pull-down refresh if flagged, replace the adapter data, show the empty view for a null or empty
 * list, move the selection to position, and finally start a normal-message refresh if requested.
 * Without an adapter, nothing runs.
 */
package com.baidu.searchbox.push;

import java.util.List;

class UpdateAdapterTask implements Runnable {
    final MessageStreamState stream;
    final boolean pullDown;
    final List messages;
    final int position;
    final boolean refreshNormal;

    UpdateAdapterTask(MessageStreamState stream, boolean pullDown, List messages, int position, boolean refreshNormal) {
        this.stream = stream;
        this.pullDown = pullDown;
        this.messages = messages;
        this.position = position;
        this.refreshNormal = refreshNormal;
    }

    @Override
    public void run() {
        if (stream.mAdapter != null) {
            if (pullDown) {
                stream.onPullDownRefreshComplete();
            }
            stream.mAdapter.setMessages(messages);
            // The list-view steps are skipped when there is no list view, but refreshNormal still
            // applies.
            if (stream.mListView != null) {
                if (messages == null || messages.size() <= 0) {
                    stream.setEmptyView();
                }
                stream.mListView.setSelection(position);
            }
            if (refreshNormal) {
                stream.refreshNormalMessageListAsync();
            }
        }
    }
}
