/*
 * Registers an UploadResultHandler with PluginInvokeSpeedLogUploader and tells the user at once
 * whether the upload is under way or has failed.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.plugins.utils.PluginInvokeSpeedLogUploader;

class UploadPatchListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    UploadPatchListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        // The handler is registered before the enabled check, so it stays set even when the toast
        // reports failure.
        PluginInvokeSpeedLogUploader.setHandler(new UploadResultHandler(this));
        if(PluginInvokeSpeedLogUploader.isSpeedLogEnabled()) {
            Toast.makeText(this.tab.getContext(), "正在执行上传过程", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.tab.getContext(), "上传失败", Toast.LENGTH_LONG).show();
        }
    }
}
