/*
 * Fetches up to 20 more messages relative to the given item and merges them into mMessageList on a
 * background thread. mergeMessageList's return value becomes loadNum for the adapter update. If no
 * list existed yet, the fetched messages become the list and loadNum stays 0. The list is sorted
 * after either path.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import java.util.List;

class RefreshMoreMessagesTask implements Runnable {
    final MessageStreamState stream;
    final PushMessage item;

    RefreshMoreMessagesTask(MessageStreamState stream, PushMessage item) {
        this.stream = stream;
        this.item = item;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (stream.mParser != null) {
            // With MessageStreamItemParser, the item's msgId anchors the fetch, or 0 is used when
            // the item is null or not an AppPushMessage.
            List<?> list = stream.mParser.buildItems(item, 20);
            List<PushMessage> messages = stream.mParser.toMessages(list);
            if (!stream.mParser.hasMoreData()) {
                if (MessageStreamState.DEBUG) Log.d("MessageStreamState", 
                        "setHasRead failed in MessageStreamState refreshMoreMessageListAsync!");
            }
            int loadNum = 0;
            if (stream.mMessageList != null) {
                loadNum = stream.mergeMessageList(messages, stream.mMessageList);
            } else {
                stream.mMessageList = messages;
            }
            stream.sortMessageList(stream.mMessageList);
            stream.updateAdapterWithMessageListAsync(stream.mMessageList, true, true, loadNum);
        }
    }
}
