/*
 * Queries the favorites inside directory dir_5 and logs each entry's key and operation status. It
 * runs on the thread started by QueryDirDataClickListener.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import java.util.List;

class QueryDirDataRunnable implements Runnable {
    final QueryDirDataClickListener owner;

    QueryDirDataRunnable(QueryDirDataClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        List<FavorModel> models = FavorDao.queryFavorsInDir("dir_5");
        // A null result logs a single null line, while an empty list logs nothing, so the two
        // cases can be told apart in the log.
        if (models == null) {
            Log.d("DebugFeturesTab", "query dir_5 favors result: null");
        } else {
            for (FavorModel model : models) {
                Log.d("DebugFeturesTab", "query dir_5 favors result: " + "\n ukey="
                    + model.key + ", status=" + model.operation);
            }
        }
    }
}
