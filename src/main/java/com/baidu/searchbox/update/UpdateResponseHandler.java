/*
 * Receives the outcome of the update request and reports it to the optional callback: network
 * errors ask for a retry, empty replies cancel, and a usable VersionInfo shows the upgrade prompt.
 * Failures also clear updateDismissed on the shared checker, so the next check may prompt again.
 */
package com.baidu.searchbox.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;

import java.util.List;

class UpdateResponseHandler extends ResponseCallback.ResponseHandler2<UpdateChecker.VersionInfo> {

    final UpdateChecker checker;
    final UpdateCallback callback;
    final Context context;

    UpdateResponseHandler(UpdateChecker checker, UpdateCallback callback, Context context) {
        this.checker = checker;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, UpdateChecker.VersionInfo result) {
        handleVersionInfo(statusCode, params, (UpdateChecker.VersionInfo) result);
    }

    @Override
    public void handleNetException(int exception) {
        if (callback != null) {
            callback.onRetry();
        }
        checker.updateDismissed = false;
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        if (callback != null) {
            callback.onCancel();
        }
        checker.updateDismissed = false;
    }

    public void handleVersionInfo(int statusCode, List<RequestParam<String>> params, final UpdateChecker.VersionInfo info) {
        // A null result or an empty url counts as no update and cancels; a valid reply while
        // dismissed does nothing at all, not even a callback.
        if (info != null && !TextUtils.isEmpty(info.url)) {
            if (!checker.updateDismissed) {
                if (callback != null) {
                    callback.onUpdateInfo(null);
                }
                // Registered on the checker's context before the dialog is shown, so the message
                // tracks connectivity; either button unregisters it.
                checker.mContext.registerReceiver(checker.receiver, checker.receiverFilter);

                String msg = "您有升级啦！";
                if (!Utility.isWifiNetworkConnected(checker.mContext)) {
                    msg += "（当前非wifi连接）";
                }

                // The dialog uses the caller's context but is stored on the checker, which makes
                // later checkUpdate calls skip while it shows.
                checker.dialog = new AlertDialogView.AlertDialogBuilder(context)
                        .setTitle("升级提示")
                        .setMessage(msg)
                        .setPositiveButton("升级", new UpdateConfirmListener(this, info))
                        .setNegativeButton("取消", new UpdateCancelListener(this))
                        .show();
            }
        } else if (callback != null) {
            callback.onCancel();
        }
    }
}
