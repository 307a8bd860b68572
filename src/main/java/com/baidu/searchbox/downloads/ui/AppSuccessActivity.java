/*
 * Reads a finished download's file name, MIME type, column title and id from the launching intent,
 * removing each extra once it is read. It then shows a yes/no dialog whose message is built from
 * the title. The activity finishes at once, with no dialog, if the name or the type is missing.
 * When an id is present, a broadcast to the app's own DownloadReceiver is sent as soon as the
 * dialog is shown. openFile and hideDownloadTask are package-visible for callers in this package,
 * and the dialog listeners are built with this activity.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.downloads.DownloadReceiver;
import com.baidu.searchbox.downloads.Downloads;
import com.baidu.searchbox.util.Utility;

import java.io.File;

public class AppSuccessActivity extends BaseActivity {
    /**
     * Mirrors the global debug flag and only gates the logging in init.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private final String tag = "AppSuccessActivity";
    /**
     * Stays -1 when the intent carries no id, and that value suppresses the hide broadcast.
     */
    private long downloadId;
    String mimeType;
    String mFileName;
    private String columnTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        if (getIntent() != null) {
            mFileName = getIntent().getStringExtra("download_filename");
            // Each extra is removed from the activity's intent right after it is copied into a
            // field.
            getIntent().removeExtra("download_filename");
            mimeType = getIntent().getStringExtra("download_mimetype");
            getIntent().removeExtra("download_mimetype");
            columnTitle = getIntent().getStringExtra("download_columntitle");
            getIntent().removeExtra("download_columntitle");
            downloadId = getIntent().getLongExtra("download_id", -1);
            getIntent().removeExtra("download_id");
            if (DEBUG) {
                Log.v(tag, "DOWNLOAD_ID:" + downloadId);
                Log.v(tag, "mFileName:" + mFileName);
                Log.v(tag, "mMimeType:" + mimeType);
                Log.v(tag, "mColumnTitle:" + columnTitle);
            }
        }
        // Only the name and the type are required, so columnTitle may still be null here.
        if (mFileName == null || mimeType == null) {
            finish();
            return;
        }
        // The negative button gets a null listener, so "no" only dismisses. The positive and
        // dismiss listeners receive this activity.
        new AlertDialogView.AlertDialogBuilder(this).setTitle(R.string.download_video_continue_title)
        .setNegativeButton(R.string.no, null)
        .setPositiveButton(R.string.yes, new AppSuccessDialogListener(this))
        .setMessage(String.format(
              getString(R.string.download_apk_finish),
              columnTitle))
        .setOnDismissListener(new AppSuccessDismissListener(this))
        .show(true);
        // This runs right after the dialog is shown, so the hide broadcast goes out before and
        // regardless of the user's answer.
        if (-1 != downloadId) {
            sendHideDownloadBroadcast();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void openFile(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(path);
        intent.setDataAndType(uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri, mimeType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Utility.processFileUriIntent(getApplicationContext(), new File(path), intent);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.download_no_application_title, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calls updateTypeByIds with type 0 for just this activity's downloadId.
     */
    final void hideDownloadTask() {
        SearchBoxDownloadControl dc = SearchBoxDownloadControl.getInstance(this);
        // updateTypeByIds takes an array of ids, so the single id is wrapped.
        long[] downloadIds = new long[] { downloadId };
        dc.updateTypeByIds(0, downloadIds);
    }

    /**
     * Appends the id to the downloads content URI, so id 42 yields ".../42". setClassName makes
     * the broadcast explicit, targeting DownloadReceiver inside this package.
     */
    private void sendHideDownloadBroadcast() {
        final Uri contentUri = ContentUris.withAppendedId(Downloads.Content.CONTENT_URI,
                downloadId);
        final Intent intent = new Intent("com.baidu.searchbox.intent.action.DOWNLOAD_HIDE");
        intent.setClassName(this.getPackageName(), DownloadReceiver.class.getName());
        intent.setData(contentUri);
        sendBroadcast(intent);
    }
}
