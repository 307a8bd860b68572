/*
 * Builds ten sample favorite records and writes them all to the favorites table in one
 * addOrUpdateFavors call. It runs on the thread that AddFavorTableClickListener starts.
 */
package com.baidu.searchbox.developer.ui;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

import java.util.ArrayList;
import java.util.List;

class AddFavorTableRunnable implements Runnable {
    final AddFavorTableClickListener owner;

    AddFavorTableRunnable(AddFavorTableClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        List<FavorModel> models = new ArrayList<FavorModel>();
        // Index i runs from 1 to 10: even i gives a URL favorite, i = 5 gives the directory dir_5,
        // and i = 1, 3, 7 and 9 give image favorites.
        for (int i = 1; i <= 10; ++i) {
            FavorModel model;
            if (i % 2 == 0) {
                model =
                    FavorModel.createFromUrl("baidu_" + i,
                        "www.baidu.com_" + i, null, null);
            } else {
                if (i == 5) {
                    model = FavorModel.createFromKey("dir_" + i);
                } else {
                    model = FavorModel.createImageFavor("www.baidu.com_" + i, "baidu_img_" + i, "www.baidu.com_" + i, null, null, "https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=2362252080,620933741&fm=170&s=0A647D365F735E134AF872EC03&w=218&h=146&img.JPEG");
                }
            }
            // Only i = 4 and i = 8 match here, and both are URL favorites, so those two entries
            // are filed under dir_5.
            if (i % 4 == 0) {
                model.parent = "dir_5";
            }
            models.add(model);
        }
        FavorDao.addOrUpdateFavors(models, true, null);
    }
}
