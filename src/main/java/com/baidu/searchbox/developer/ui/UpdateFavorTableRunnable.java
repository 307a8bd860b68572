/*
 * Sends directory dir_11 and one URL favorite whose last argument is dir_11 to addOrUpdateFavors
 * in a single list. This is the same call and flag that AddFavorTableRunnable uses.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import java.util.ArrayList;
import java.util.List;

class UpdateFavorTableRunnable implements Runnable {
    final UpdateFavorTableClickListener owner;

    UpdateFavorTableRunnable(UpdateFavorTableClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        List<FavorModel> models = new ArrayList<FavorModel>();
        FavorModel model = FavorModel.createFromKey("dir_11");
        FavorModel model2 = FavorModel.createFromUrl("www.baidu.com_2",
                "www.baidu.com_m", null, "dir_11");
        // The directory model is added to the list ahead of the favorite that names it.
        models.add(model);
        models.add(model2);
        FavorDao.addOrUpdateFavors(models, true, null);
    }
}
