/*
 * Renames the favorite directory keyed dir_11 to dir_11_m through renameFavorDir and logs the new
 * name with the boolean result. Among these files, UpdateFavorTableRunnable is the one that
 * creates dir_11.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

class ModifyDirRunnable implements Runnable {
    final ModifyDirClickListener owner;

    ModifyDirRunnable(ModifyDirClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        FavorModel model = FavorModel.createFromKey("dir_11");
        String newName = "dir_11_m";
        boolean result = FavorDao.renameFavorDir(model, newName);
        Log.d("DebugFeturesTab", "modifyDir: " + newName + ", result:"
            + result);
    }
}
