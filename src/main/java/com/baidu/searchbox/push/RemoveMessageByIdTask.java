/*
 * Removes the first AppPushMessage in mMessageList whose msgId equals the given id, then refreshes
 * the adapter with the saved scroll position. Entries of other types are skipped and later matches
 * stay. No match, or a missing parser or list, changes nothing.
 */
package com.baidu.searchbox.push;

class RemoveMessageByIdTask implements Runnable {
    final MessageStreamState stream;
    final long msgId;

    RemoveMessageByIdTask(MessageStreamState stream, long msgId) {
        this.stream = stream;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        if (stream.mParser != null && stream.mMessageList != null) {
            int index = -1;
            for (int i = 0; i < stream.mMessageList.size(); i++) {
                PushMessage item = stream.mMessageList.get(i);
                if (!(item instanceof AppPushMessage)) continue;
                if (((AppPushMessage)item).msgId == msgId) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // Removal keeps the rest of the list in order, so no re-sort is needed before the
                // update.
                stream.mMessageList.remove(index);
                stream.updateAdapterWithMessageListAsync(stream.mMessageList, false, stream.mScrollX, stream.mScrollY);
            }
        }
    }
}
