/*
 * On click, starts a thread that runs QueryNonsyncFavorRunnable off the UI thread. The thread has
 * the same name as the one QueryFavorClickListener starts, so thread names alone cannot tell the
 * two apart.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#queryNonSyncFavors(String)}
 * 描述：查询本地需要与服务端同步的数据
 */
class QueryNonsyncFavorClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    QueryNonsyncFavorClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new QueryNonsyncFavorRunnable(this));
        thread.setName("QueryFavorTable");
        thread.start();
    }
}
