/*
 * Runs PayDownloadStoryActivity's UI steps in response to numbered messages. Message 1 shows a
 * loading view and starts the download task. Message 2 shows a network error and closes the
 * activity, while message 3 shows the error and keeps the activity open. Message 4 carries the
 * read progress sent by PayDownloadResponseCallback, cast to AdReadProgress, and branches on its
 * slot status: normal shows the offline dialog, not-logged-in starts a login whose result goes to
 * PayDownloadLoginResultListener, and not-paid shows the pay dialog. Other codes and statuses are
 * ignored.
 */
package com.baidu.searchbox.story;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.story.data.AdReadProgress;

/**
 * The no-argument Handler constructor binds this handler to the looper of the thread that creates
 * it, so every message runs there.
 */
class PayDownloadHandler extends Handler {
    final PayDownloadStoryActivity activity;

    PayDownloadHandler(PayDownloadStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The loading view replaces the whole content before the task starts, so the user
                // sees progress while waiting.
                this.activity.setContentView(new LoadingView(this.activity));
                this.activity.startDownloadTask();
                return;
            case 2:
                // PayDownloadResponseCallback sends code 2 both for no response and for a network
                // exception, so either one ends the screen.
                this.activity.finish();
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.novel_net_error), 0).show();
                return;
            case 3:
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.novel_net_error), 0).show();
                return;
            case 4:
                // msg.obj must be a non-null AdReadProgress here, because adSlot is read right
                // away.
                AdReadProgress readProgress = (AdReadProgress) msg.obj;
                if (readProgress.adSlot.isNormal()) {
                    if (PayDownloadStoryActivity.DEBUG) {
                        Log.v("PayDownloadStoryActivity", "PayDownloadStoryActivity handleResponse result status is normal.");
                    }
                    this.activity.showOfflineDialog(readProgress);
                    // If the novel with this gid is already downloading, the offset is reset to 0
                    // after the dialog is shown; otherwise it is left unchanged. activity.gid must
                    // be non-null, because longValue unboxes it.
                    if (SearchBoxDownloadManager.getInstance(this.activity).isDownloadingNovel(this.activity.gid.longValue())) {
                        readProgress.setOffset(0L);
                        return;
                    }
                    return;
                } else if (readProgress.adSlot.isNotLogin()) {
                    if (PayDownloadStoryActivity.DEBUG) {
                        Log.v("PayDownloadStoryActivity", "PayDownloadStoryActivity handleResponse result status isn't login.");
                    }
                    AccountManager2.getInstance(this.activity).login(this.activity, new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "novel")).build(), new PayDownloadLoginResultListener(this));
                    return;
                } else if (readProgress.adSlot.isNotPay()) {
                    if (PayDownloadStoryActivity.DEBUG) {
                        Log.v("PayDownloadStoryActivity", "PayDownloadStoryActivity handleResponse result status isn't pay.");
                    }
                    // gid stays null when novelValues is missing, and String.valueOf then passes
                    // "null" to the pay dialog.
                    Long gid = null;
                    if (this.activity.novelValues != null) {
                        gid = this.activity.novelValues.getAsLong("gid");
                    }
                    NovelUtility.showPayDialogNoExtra(this.activity, R.string.offline_pay_dialog_toast_text, String.valueOf(gid), "offline");
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
