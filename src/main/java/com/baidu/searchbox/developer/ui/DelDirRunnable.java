/*
 * Deletes the favorite directory keyed dir_11_m through FavorDao.deleteFavorDir and logs the
 * boolean result. That key matches the new name ModifyDirRunnable passes when it renames dir_11.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

class DelDirRunnable implements Runnable {
    final DelDirClickListener owner;

    DelDirRunnable(DelDirClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        FavorModel model = FavorModel.createFromKey("dir_11_m");
        boolean result = FavorDao.deleteFavorDir(model);
        Log.d("DebugFeturesTab", "deleteFavorDir: dir_11_m, result:"
            + result);
    }
}
