/*
 * Deletes bookshelf downloads in bulk. Each key of the map is a book gid and its value a download
 * id. Every pair loses its download record, and pairs with a non-negative id are also removed from
 * the download manager.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.util.Log;

import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;

import java.util.HashMap;

class DeleteDownloadsRunnable implements Runnable {
    final NovelBookShelfFragment fragment;
    final HashMap downloadMap;

    DeleteDownloadsRunnable(NovelBookShelfFragment fragment, HashMap downloadMap) {
        this.fragment = fragment;
        this.downloadMap = downloadMap;
    }

    @Override
    public void run() {
        for (Object o : downloadMap.keySet()) {
            Long gid = (Long) o;
            Long downloadId = (Long) downloadMap.get(gid);
            SearchBoxDownloadControl.getInstance(fragment.mContext).deleteByGidAndDownloadId(gid, downloadId);
            // Only ids of zero or more reach the download manager. For example, gid 12 mapped to
            // -1 loses just its record, while gid 12 mapped to 7 loses both its record and the
            // download.
            if (downloadId >= 0) {
                SearchBoxDownloadManager.getInstance(fragment.mContext).deleteDownloadOnly(false, downloadId);
            }
            if (NovelBookShelfFragment.DEBUG) {
                Log.d("NovelBookShelfFragment", "del same gid item success gid = " + gid + " downloadId = " + downloadId);
            }
        }
    }
}
