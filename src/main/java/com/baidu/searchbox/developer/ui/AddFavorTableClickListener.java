/*
 * On click, starts a new background thread named AddFavorTable that runs AddFavorTableRunnable, so
 * the favorites database write happens off the UI thread that delivers clicks.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#addOrUpdateFavors}
 * 描述：增加收藏表数据
 */
class AddFavorTableClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    AddFavorTableClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new AddFavorTableRunnable(this));
        thread.setName("AddFavorTable");
        thread.start();
    }
}
