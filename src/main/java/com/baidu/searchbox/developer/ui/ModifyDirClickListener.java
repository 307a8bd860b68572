/*
 * On click, starts a thread named ModifyDirTable that runs ModifyDirRunnable, so the directory
 * rename happens off the UI thread. Each click spawns a separate thread.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

/**
 * 关联方法：{@link com.baidu.searchbox.sync.business.favor.db.FavorDao#renameFavorDir(com.baidu.searchbox.sync.business.favor.model.FavorModel, String)}
 * 描述：修改某收藏夹目录名称
 */
class ModifyDirClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    ModifyDirClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Thread thread = new Thread(new ModifyDirRunnable(this));
        thread.setName("ModifyDirTable");
        thread.start();
    }
}
