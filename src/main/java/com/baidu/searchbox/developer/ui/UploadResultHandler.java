/*
 * Turns upload result messages into long toasts on the panel's context; any other what value is
 * ignored.
 */
package com.baidu.searchbox.developer.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler extends Handler {
    final UploadPatchListener owner;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's Looper, which
     * here is the thread that runs UploadPatchListener.onClick.
     */
    UploadResultHandler(UploadPatchListener owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        // 1 = upload failed, 2 = upload succeeded
        if(message.what == 1) {
            Toast.makeText(this.owner.tab.getContext(), "上传失败", Toast.LENGTH_LONG).show();
        } else if(message.what == 2) {
            Toast.makeText(this.owner.tab.getContext(), "上传成功", Toast.LENGTH_LONG).show();
        }

    }
}
