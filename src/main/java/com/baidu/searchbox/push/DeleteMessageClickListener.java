/*
 * Dialog click handler that deletes the message the stream last recorded as long-pressed
 * (mItemLongClickItem), then updates the stream's list and announces the deletion on RxBus.
 */
package com.baidu.searchbox.push;

import android.content.DialogInterface;

import com.baidu.android.app.bus.RxBus;

class DeleteMessageClickListener implements DialogInterface.OnClickListener {
    final MessageStreamState stream;

    DeleteMessageClickListener(MessageStreamState stream) {
        this.stream = stream;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In MessageStreamItemParser, isDisplayable deletes the message from the IM store and
        // returns true only when that succeeds, so the list refresh and bus event follow a real
        // delete. The clicked button index is not checked.
        if (stream.mParser != null && stream.mItemLongClickItem != null && stream.mParser.isDisplayable(stream.mItemLongClickItem)) {

            stream.refreshDeleteMessageListAsync(stream.mItemLongClickItem);

            // Wraps the deleted message so other bus subscribers can drop it as well.
            MessageWrapper event = new MessageWrapper();
            event.message = stream.mItemLongClickItem;
            RxBus.release(event);
        }
    }
}
