/*
 * Orders video download items by ascending getDownloadId, comparing the longs directly so large
 * ids can't overflow the way a subtraction would.
 */
package com.baidu.searchbox.video.download;

import java.util.Comparator;

class DownloadIdComparator implements Comparator<VideoDownloadItem> {
    final DownloadedVideoLoader loader;

    DownloadIdComparator(DownloadedVideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public int compare(VideoDownloadItem item1, VideoDownloadItem item2) {
        long id1 = item1.getDownloadId();
        long id2 = item2.getDownloadId();

        return id1 > id2 ? 1 : (id1 < id2 ? -1 : 0);
    }
}
