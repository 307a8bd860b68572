/*
 * On click, starts a thread named QueryFavorTable that runs QueryFavorRunnable, so reading every
 * favorite happens off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#queryAllFavors(boolean, String)}
 * 描述：查询收藏全部数据
 */
class QueryFavorClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    QueryFavorClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new QueryFavorRunnable(this));
        thread.setName("QueryFavorTable");
        thread.start();
    }
}
