/*
 * Reloads messages from the parser with no anchor message and a count of 20, and replaces
 * mMessageList with the result, discarding what was held before. After hasMoreData is called, the
 * new list is sorted and passed to the adapter along with its size.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import java.util.List;

class RefreshMessagesTask implements Runnable {
    final MessageStreamState stream;

    RefreshMessagesTask(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        if (stream.mParser != null) {
            List<?> list = stream.mParser.buildItems(null, 20);
            List<PushMessage> messages = stream.mParser.toMessages(list);
            if (!stream.mParser.hasMoreData()) {
                if (MessageStreamState.DEBUG) Log.d("MessageStreamState", 
                        "setHasRead failed in MessageStreamState refreshMessageListAsync!");
            }
            // This replaces the list rather than merging into it: items other tasks added earlier
            // remain only if the fetch returns them again.
            stream.mMessageList = messages;
            stream.sortMessageList(stream.mMessageList);
            stream.updateAdapterWithMessageListAsync(stream.mMessageList, true, true, stream.mMessageList.size());
        }
    }
}
