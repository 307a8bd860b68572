/*
 * Finished listener paired with HistoryListDeleteTask by deleteHistoryList; onFinished signals
 * history URI observers via notifyTableChanged.
 */
package com.baidu.searchbox.comic.db;

import com.baidu.searchbox.sync.storage.db.SyncCallbacks;

final class HistoryDeleteNotifier implements SyncCallbacks.SyncFinishedListener {

    @Override
    public void onFinished() {
        ComicDao.notifyTableChanged("comic_history");
    }

}
