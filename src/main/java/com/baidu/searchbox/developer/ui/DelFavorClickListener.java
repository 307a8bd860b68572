/*
 * On click, starts a thread named DelFavorTable that runs DelFavorRunnable, so the server-side
 * favorite deletion is kept off the UI thread. Each click spawns a separate thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#deleteFavorForServer(com.baidu.searchbox.sync.business.favor.model.FavorModel)}
 * 描述：删除收藏
 */
class DelFavorClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    DelFavorClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new DelFavorRunnable(this));
        thread.setName("DelFavorTable");
        thread.start();
    }
}
