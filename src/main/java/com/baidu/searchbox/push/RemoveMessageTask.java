/*
 * Removes one message from mMessageList at the position that getMessageListItemIndex reports and
 * refreshes the adapter with the saved scroll position. An unknown item, a null item, or a missing
 * parser or list does nothing.
 */
package com.baidu.searchbox.push;

class RemoveMessageTask implements Runnable {
    final MessageStreamState stream;
    final PushMessage item;

    RemoveMessageTask(MessageStreamState stream, PushMessage item) {
        this.stream = stream;
        this.item = item;
    }

    @Override
    public void run() {
        if (stream.mParser != null && stream.mMessageList != null && item != null) {
            int position = stream.getMessageListItemIndex(item, stream.mMessageList);
            if (position >= 0) {
                // No sort follows, because removing an entry keeps the remaining order.
                stream.mMessageList.remove(position);
                stream.updateAdapterWithMessageListAsync(stream.mMessageList, false, stream.mScrollX, stream.mScrollY);
            }
        }
    }
}
