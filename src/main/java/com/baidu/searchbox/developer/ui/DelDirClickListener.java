/*
 * On click, starts a thread named DelDirTable that runs DelDirRunnable, so the favorite-directory
 * deletion happens off the UI thread. Each click spawns a separate thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#deleteFavorDir(com.baidu.searchbox.sync.business.favor.model.FavorModel)}
 * 描述：删除某个收藏夹目录
 */
class DelDirClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    DelDirClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new DelDirRunnable(this));
        thread.setName("DelDirTable");
        thread.start();
    }
}
