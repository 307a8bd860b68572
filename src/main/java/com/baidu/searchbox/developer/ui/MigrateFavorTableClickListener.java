/*
 * On click, starts a thread named MigrateFavorTable that runs MigrateFavorTableRunnable, so the
 * uid lookup and the migration request happen off the UI thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorMigrator#migrateAsync(String)}
 * 描述：在子线程中触发收藏表迁移
 */
class MigrateFavorTableClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    MigrateFavorTableClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new MigrateFavorTableRunnable(this));
        thread.setName("MigrateFavorTable");
        thread.start();
    }
}
