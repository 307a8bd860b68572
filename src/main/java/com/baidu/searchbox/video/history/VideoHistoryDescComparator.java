/*
 * Orders video history records by start play time, newest first, for the migrator's title
 * selection; compare casts both arguments to VideoPlayHistoryItemInfo.
 */
package com.baidu.searchbox.video.history;

import java.util.Comparator;

class VideoHistoryDescComparator implements Comparator {
    final OldVideoHistoryMigrator migrator;

    VideoHistoryDescComparator(OldVideoHistoryMigrator migrator) {
        this.migrator = migrator;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareRecords((VideoPlayHistoryItemInfo)first, (VideoPlayHistoryItemInfo)second);
    }

    // newest play time first
    public int compareRecords(VideoPlayHistoryItemInfo info1, VideoPlayHistoryItemInfo info2)
    {
        // Times 200 and 100 give -1, putting 200 first; equal times give 0, so a stable sort such
        // as Collections.sort keeps them in their existing order.
        int result = 0;
        long startTime1 = info1.getStartPlayTime();
        long startTime2 = info2.getStartPlayTime();
        if (startTime1 > startTime2) {
            result = -1;
        } else
        if (startTime1 < startTime2) {
            result = 1;
        }
        return result;
    }
}
