/*
 * On click, starts a thread named UpdateFavorTable that runs UpdateFavorTableRunnable, so the
 * update write happens off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#addOrUpdateFavors}
 * 描述：更新收藏表数据
 */
class UpdateFavorTableClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    UpdateFavorTableClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new UpdateFavorTableRunnable(this));
        thread.setName("UpdateFavorTable");
        thread.start();
    }
}
