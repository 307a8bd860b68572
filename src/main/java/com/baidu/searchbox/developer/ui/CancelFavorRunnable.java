/*
 * Cancels a favorite locally and logs the model key with the boolean that cancelFavorForLocal
 * returns. The model is built with the same title and URL arguments as the i = 8 entry of
 * AddFavorTableRunnable.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

class CancelFavorRunnable implements Runnable {
    final CancelFavorClickListener owner;

    CancelFavorRunnable(CancelFavorClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        FavorModel model = FavorModel.createFromUrl("baidu_8", "www.baidu.com_8", null,
            null);
        boolean result = FavorDao.cancelFavorForLocal(model);
        Log.d("DebugFeturesTab", "cancelFavor: " + model.key + ", exist:"
            + result);
    }
}
