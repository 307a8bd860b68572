/*
 * Merges a batch of IM messages into the stream's shared mMessageList on a background thread. Only
 * items the stream cannot already find in the list are appended. If any were appended, the
 * parser's hasMoreData is called, the list is re-sorted and the adapter is refreshed with the
 * saved mScrollX and mScrollY. Without a parser, or with a null batch, nothing happens.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class ImMessagesRefreshTask implements Runnable {
    final MessageStreamState stream;
    final List list;

    ImMessagesRefreshTask(MessageStreamState stream, List list) {
        this.stream = stream;
        this.list = list;
    }

    @Override
    public void run() {
        // Lowers this worker's priority so that merging does not compete with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (stream.mParser != null && list != null) {
            // The list is created lazily so a batch can arrive before any full load.
            if (stream.mMessageList == null) stream.mMessageList = new ArrayList<PushMessage>();
            boolean merged = false;
            // Each appended item is already in mMessageList for the next lookup, so a repeat
            // within the same batch is skipped.
            for (Object o : list) {
                PushMessage item = (PushMessage) o;
                int position = stream.getMessageListItemIndex(item, stream.mMessageList);
                if (position < 0) {
                    stream.mMessageList.add(item);
                    merged = true;
                }
            }
            if (merged) {
                // In MessageStreamItemParser, hasMoreData marks all messages read and returns
                // true, so this log only fires for a parser that returns false.
                if (!stream.mParser.hasMoreData()) {
                    if (MessageStreamState.DEBUG) Log.d("MessageStreamState", 
                            "setHasRead failed in im refreshAddMessageListAsync!");
                }
                // Appended items land at the end of the list, so sorting restores the comparator
                // order before display.
                stream.sortMessageList(stream.mMessageList);
                stream.updateAdapterWithMessageListAsync(stream.mMessageList, false, stream.mScrollX, stream.mScrollY);
            }
        }
    }
}
