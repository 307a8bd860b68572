/*
 * Shows failure toasts for DirectoryFetchTask on the thread whose Looper it was created on. A
 * non-empty String in msg.obj is shown as is; anything else, including a null obj, falls back to
 * the generic network-error text.
 */
package com.baidu.searchbox.story;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;

class ErrorToastHandler extends Handler {
    final NovelDownloadManager.DirectoryFetchTask task;

    ErrorToastHandler(NovelDownloadManager.DirectoryFetchTask task2) {
        this.task = task2;
    }

    @Override
    public void handleMessage(Message msg) {
        Object errorMsg = msg.obj;
        String toastMsg = errorMsg instanceof String ? (String) errorMsg : null;
        if (!TextUtils.isEmpty(toastMsg)) {
            Toast.makeText(this.task.mContext, toastMsg, 0).show();
        } else {
            Toast.makeText(this.task.mContext, this.task.mContext.getString(R.string.novel_net_error), 0).show();
        }
    }
}
