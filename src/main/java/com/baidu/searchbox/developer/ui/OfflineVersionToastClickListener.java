/*
 * Shows a long toast on click saying this version is offline and the old version should be used
 * instead. The click does nothing else.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;
import android.widget.Toast;

/**
 * 离线版本点击处理
 */
class OfflineVersionToastClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    OfflineVersionToastClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(host.mContext, "此版本已下线，用旧版看吧！", Toast.LENGTH_LONG).show();
    }
}
