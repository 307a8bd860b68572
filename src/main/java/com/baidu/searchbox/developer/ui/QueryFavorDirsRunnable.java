/*
 * Fetches all favorite directories through queryAllDirs and logs each one's key and data type. It
 * runs on the thread started by QueryFavorDirsClickListener.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import java.util.List;

class QueryFavorDirsRunnable implements Runnable {
    final QueryFavorDirsClickListener owner;

    QueryFavorDirsRunnable(QueryFavorDirsClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        List<FavorModel> models = FavorDao.queryAllDirs();
        // A null result logs one null line, while an empty list produces no log output at all.
        if (models == null) {
            Log.d("DebugFeturesTab", "query favor dirs result: null");
        } else {
            for (FavorModel model : models) {
                Log.d("DebugFeturesTab", "query nonsync favors result: "
                    + "\n ukey=" + model.key + ", datatype=" + model.dataType);
            }
        }
    }
}
