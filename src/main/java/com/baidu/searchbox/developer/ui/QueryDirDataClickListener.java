/*
 * On click, starts a thread named QueryDirDataFavorTable that runs QueryDirDataRunnable, so the
 * directory-content query happens off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#queryFavorsInDir(String)}
 * 描述：查询某个收藏夹目录下的收藏内容
 */
class QueryDirDataClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    QueryDirDataClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new QueryDirDataRunnable(this));
        thread.setName("QueryDirDataFavorTable");
        thread.start();
    }
}
