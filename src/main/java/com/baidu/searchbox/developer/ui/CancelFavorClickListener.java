/*
 * On click, starts a thread named CancelFavorTable that runs CancelFavorRunnable, so the local
 * cancel-favorite call stays off the UI thread. Each click creates its own thread, so repeated
 * clicks can run at the same time.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#cancelFavorForLocal(com.baidu.searchbox.sync.business.favor.model.FavorModel)}
 * 描述：取消收藏
 */
class CancelFavorClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    CancelFavorClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new CancelFavorRunnable(this));
        thread.setName("CancelFavorTable");
        thread.start();
    }
}
