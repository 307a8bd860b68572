/*
 * On click, shows a short toast from the host's mContext and then records one fixed visit-history
 * entry through the VisitHistoryManager singleton. Both steps run on the thread that delivers the
 * click.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.sync.business.history.VisitHistoryManager;

/**
 * 关联方法：{@link VisitHistoryManager#addVisit(String, String)}
 * 描述：增加访问历史
 */
class AddHistoryClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    AddHistoryClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(host.mContext, "点击添加历史", Toast.LENGTH_SHORT).show();
        VisitHistoryManager manager = VisitHistoryManager.getInstance();
        manager.addVisit("http://www.baidu.com", "添加历史测试");
    }
}
