/*
 * Logs whether directory dir_5 exists, passing a null uid to isFavorDirExistForUid; FavorDao
 * decides what a null uid selects.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;

class QueryDirExistRunnable implements Runnable {
    final QueryDirExistClickListener owner;

    QueryDirExistRunnable(QueryDirExistClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {

        Log.d("DebugFeturesTab",
            "dir: " + "dir_5" + ", exist:"
                + FavorDao.isFavorDirExistForUid("dir_5", null));
    }
}
