/*
 * On click, starts a thread named QueryFavorDirsTable that runs QueryFavorDirsRunnable, so the
 * directory query runs off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#queryAllDirs()}
 * 描述：查询收藏夹目录所有数据
 */
class QueryFavorDirsClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    QueryFavorDirsClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new QueryFavorDirsRunnable(this));
        thread.setName("QueryFavorDirsTable");
        thread.start();
    }
}
