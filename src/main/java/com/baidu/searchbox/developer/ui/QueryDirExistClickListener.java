/*
 * On click, starts a thread named QueryDirExistFavorTable that runs QueryDirExistRunnable, so the
 * existence check runs off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#isFavorDirExistForUid(String, String)}
 * 描述：查询收藏夹目录dir_5是否存在
 */
class QueryDirExistClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    QueryDirExistClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new QueryDirExistRunnable(this));
        thread.setName("QueryDirExistFavorTable");
        thread.start();
    }
}
