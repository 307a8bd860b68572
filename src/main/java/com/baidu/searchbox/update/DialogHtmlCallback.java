/*
 * Ends an update check in one of three ways: a page with content is stored and shown, an empty
 * page counts as no answer and cancels, and a network failure marks the check -1 and asks the
 * caller to retry.
 */
package com.baidu.searchbox.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;

import java.util.List;

/**
 * Receives the update dialog's page. The page is kept on the info; an automatic check then tells
 * the home screen that the dialog is ready, while a check the user asked for opens it at once.
 */
class DialogHtmlCallback extends ResponseHandler2<String> {
    final VersionUpdateChecker checker;
    final UpdateCallback callback;
    final UpdateInfo info;
    final boolean isAutoUpdateCheck;
    final Context context;
    final long time;

    DialogHtmlCallback(VersionUpdateChecker checker, UpdateCallback callback, UpdateInfo info,
            boolean isAutoUpdateCheck, Context context, long time) {
        this.checker = checker;
        this.callback = callback;
        this.info = info;
        this.isAutoUpdateCheck = isAutoUpdateCheck;
        this.context = context;
        this.time = time;
    }

    @Override
    public void handleResponse(int sid, List<RequestParam<String>> headers, String html) {
        // TextUtils.isEmpty is true for both null and empty pages, so either one takes the
        // no-response path, which sets state 1 and calls onCancel instead of opening a dialog.
        if (TextUtils.isEmpty(html)) {
            handleNoResponse(sid, headers);
            return;
        }
        if (VersionUpdateChecker.DEBUG) {
            Log.d("UpdateChecker", "dialog html received, length " + html.length());
        }
        // The page is stored before the callback or dialog runs, so the info they receive already
        // holds it.
        info.setHtml(html);
        checker.setCheckState(1);
        if (callback != null) {
            callback.onUpdateInfo(info);
        }
        if (isAutoUpdateCheck) {
            checker.checkAndShowUpdateDialog();
        } else {
            checker.startUpdateDialogActivity(context, time);
        }
    }

    @Override
    public void handleNoResponse(int sid, List<RequestParam<String>> headers) {
        checker.setCheckState(1);
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void handleNetException(int sid) {
        // The state -1 sets a failed network request apart from the state 1 that both the page
        // path and the no-response path leave.
        checker.setCheckState(-1);
        if (callback != null) {
            callback.onRetry();
        }
    }
}
