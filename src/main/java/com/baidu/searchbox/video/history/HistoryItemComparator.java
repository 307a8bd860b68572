/*
 * Orders play-history items by start-play time, latest first, for Collections.sort calls in
 * VideoPlayHistoryManager.
 */
package com.baidu.searchbox.video.history;

import java.util.Comparator;

class HistoryItemComparator implements Comparator {
    final VideoPlayHistoryManager manager;

    HistoryItemComparator(VideoPlayHistoryManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be VideoPlayHistoryItemInfo, otherwise the cast throws
        // ClassCastException.
        VideoPlayHistoryItemInfo lhsItem = (VideoPlayHistoryItemInfo) lhs;
        VideoPlayHistoryItemInfo rhsItem = (VideoPlayHistoryItemInfo) rhs;
        return compareStartPlayTime(lhsItem, rhsItem);
    }

    /**
     * Descending order: times 200 and 100 give -1, so 200 sorts ahead; equal times give 0, and
     * because Collections.sort is stable those items keep their list order.
     */
    public int compareStartPlayTime(VideoPlayHistoryItemInfo lhs,
            VideoPlayHistoryItemInfo rhs) {
        if (lhs.getStartPlayTime() > rhs.getStartPlayTime()) {
            return -1;
        }
        if (lhs.getStartPlayTime() < rhs.getStartPlayTime()) {
            return 1;
        }
        return 0;
    }
}
