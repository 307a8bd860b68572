/*
 * Applies a batch of additions and removals to the stream's shared mMessageList. New items are
 * appended only when the stream cannot already find them. Each non-null id in removeIds removes at
 * most one entry, located by getNormalMessageListItemIndex. The list is sorted and the adapter
 * refreshed with the saved scroll position only if something changed, so an empty or no-op batch
 * triggers no redraw.
 */
package com.baidu.searchbox.push;

import java.util.ArrayList;
import java.util.List;

class MergeMessagesTask implements Runnable {
    final MessageStreamState stream;
    final List addList;
    final List removeIds;

    MergeMessagesTask(MessageStreamState stream, List addList, List removeIds) {
        this.stream = stream;
        this.addList = addList;
        this.removeIds = removeIds;
    }

    @Override
    public void run() {
        if (stream.mParser != null) {
            // Lazy creation lets additions arrive before any full load has set the list.
            if (stream.mMessageList == null) stream.mMessageList = new ArrayList<PushMessage>();
            boolean merged = false;
            if (addList != null) {
                for (Object o : addList) {
                    PushMessage item = (PushMessage) o;
                    int position = stream.getMessageListItemIndex(item, stream.mMessageList);
                    if (position < 0) {
                        stream.mMessageList.add(item);
                        merged = true;
                    }
                }
            }
            boolean removed = false;
            if (removeIds != null) {
                // Ids must be Long values; a null entry is skipped rather than looked up.
                for (Object id : removeIds) {
                    if (id != null) {
                        int position = stream.getNormalMessageListItemIndex((Long) id, stream.mMessageList);
                        if (position >= 0) {
                            stream.mMessageList.remove(position);
                            removed = true;
                        }
                    }
                }
            }
            // A change of either kind is enough to re-sort the list and push it to the adapter,
            // keeping mScrollX and mScrollY.
            if (merged || removed) {
                stream.sortMessageList(stream.mMessageList);
                stream.updateAdapterWithMessageListAsync(stream.mMessageList, false, stream.mScrollX, stream.mScrollY);
            }
        }
    }
}
