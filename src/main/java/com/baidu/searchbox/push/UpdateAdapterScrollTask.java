/*
 * Applies a message list to a MessageStreamState's adapter and moves its list view to the given
 * scroll offsets, as a Runnable posted for later. The stream, list, pull-down flag and offsets are
 * captured at construction; when run, it signals pull-down completion before setting the data,
 * then shows the empty view for a null or empty list.
 */
package com.baidu.searchbox.push;

import java.util.List;

class UpdateAdapterScrollTask implements Runnable {
    final MessageStreamState stream;
    final boolean pullDown;
    final List messages;

    final int scrollX;
    final int scrollY;

    UpdateAdapterScrollTask(MessageStreamState stream, boolean pullDown, List messages, int scrollX, int scrollY) {
        this.stream = stream;
        this.pullDown = pullDown;
        this.messages = messages;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /**
     * Unlike UpdateAdapterTask, the empty view is shown even when there is no list view. The
     * scroll offsets restore the earlier position.
     */
    @Override
    public void run() {
        if (stream.mAdapter != null) {
            if (pullDown) {
                stream.onPullDownRefreshComplete();
            }
            stream.mAdapter.setMessages(messages);
            if (messages == null || messages.size() <= 0) {
                stream.setEmptyView();
            }
            // Scrolling comes last, after the new data is set; without a list view only the
            // adapter and empty view change.
            if (stream.mListView != null) {
                stream.mListView.scrollTo(scrollX, scrollY);
            }
        }
    }
}
