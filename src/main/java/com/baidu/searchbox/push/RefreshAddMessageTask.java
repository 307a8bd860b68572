/*
 * Adds one message to the stream's shared mMessageList on a background thread, if the stream does
 * not already find it there. On insertion it first calls the parser's hasMoreData, then appends
 * the item, re-sorts the list and refreshes the adapter with the saved scroll position. A known
 * item, a null item or a missing parser leaves everything unchanged.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import java.util.ArrayList;

class RefreshAddMessageTask implements Runnable {
    final MessageStreamState stream;
    final PushMessage item;

    RefreshAddMessageTask(MessageStreamState stream, PushMessage item) {
        this.stream = stream;
        this.item = item;
    }

    @Override
    public void run() {
        // Background priority keeps this list work from competing with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (stream.mParser != null && item != null) {
            if (stream.mMessageList == null) stream.mMessageList = new ArrayList<PushMessage>();
            int position = stream.getMessageListItemIndex(item, stream.mMessageList);
            if (position < 0) {
                // With MessageStreamItemParser, this marks all messages read before the new one is
                // shown.
                if (!stream.mParser.hasMoreData()) {
                    if (MessageStreamState.DEBUG) Log.d("MessageStreamState", 
                            "setHasRead failed in refreshAddMessageListAsync!");
                }
                stream.mMessageList.add(item);
                stream.sortMessageList(stream.mMessageList);
                stream.updateAdapterWithMessageListAsync(stream.mMessageList, false, stream.mScrollX, stream.mScrollY);
            }
        }
    }
}
