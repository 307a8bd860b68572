/*
 * Fetches favorites with queryAllFavors(true, null) and logs each one's key and operation status;
 * FavorDao decides what the true flag and the null uid mean.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import java.util.List;

class QueryFavorRunnable implements Runnable {
    final QueryFavorClickListener owner;

    QueryFavorRunnable(QueryFavorClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        List<FavorModel> models = FavorDao.queryAllFavors(true, null);
        // A null result gives one null line, while an empty list gives no output.
        if (models == null) {
            Log.d("DebugFeturesTab", "query favors result: null");
        } else {
            for (FavorModel model : models) {
                Log.d("DebugFeturesTab", "ukey=" + model.key + ", status="
                    + model.operation);
            }
        }
    }
}
