/*
 * Fetches the favorites that still need syncing, passing a null uid to queryNonSyncFavors, and
 * logs each entry's key and operation status. It runs on the thread started by
 * QueryNonsyncFavorClickListener.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import java.util.List;

class QueryNonsyncFavorRunnable implements Runnable {
    final QueryNonsyncFavorClickListener owner;

    QueryNonsyncFavorRunnable(QueryNonsyncFavorClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        List<FavorModel> models = FavorDao.queryNonSyncFavors(null);
        // A null result logs one null line, while an empty list logs nothing.
        if (models == null) {
            Log.d("DebugFeturesTab", "query nonsync favors result: null");
        } else {
            for (FavorModel model : models) {
                Log.d("DebugFeturesTab", "query nonsync favors result: "
                    + "\n ukey=" + model.key + ", status=" + model.operation);
            }
        }
    }
}
