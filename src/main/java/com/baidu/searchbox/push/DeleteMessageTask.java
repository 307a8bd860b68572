package com.baidu.searchbox.push;

/**
 * Takes a deleted message out of the stream page's list and redraws it at the same scroll
 * position. The message itself was already deleted by the parser.
 */
class DeleteMessageTask implements Runnable {
    final MessageStreamState stream;
    final PushMessage item;

    DeleteMessageTask(MessageStreamState stream, PushMessage item) {
        this.stream = stream;
        this.item = item;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (stream.mParser != null && stream.mMessageList != null && item != null) {
            int position = stream.getMessageListItemIndex(item, stream.mMessageList);
            if (position >= 0) {
                stream.mMessageList.remove(position);
                stream.updateAdapterWithMessageListAsync(stream.mMessageList, false, stream.mScrollX, stream.mScrollY);
            }
        }
    }
}
