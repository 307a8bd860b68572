/*
 * Builds a URL favorite with the same arguments as the i = 6 entry of AddFavorTableRunnable,
 * passes it to deleteFavorForServer, and logs the outcome.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

class DelFavorRunnable implements Runnable {
    final DelFavorClickListener owner;

    DelFavorRunnable(DelFavorClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        FavorModel model = FavorModel.createFromUrl("baidu_6", "www.baidu.com_6", null,
            null);
        boolean result = FavorDao.deleteFavorForServer(model);
        // The URL in this log line is a repeated literal, not read from the model, so it must be
        // changed together with the createFromUrl arguments above.
        Log.d("DebugFeturesTab", "deleteFavor: " + "www.baidu.com_6"
            + ", result:" + result);
    }
}
