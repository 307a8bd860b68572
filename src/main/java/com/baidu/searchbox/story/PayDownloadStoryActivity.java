/*
 * Shows a single "download all" offline dialog for a novel, driven by the ContentValues received
 * as "key_novel_values". onCreate sends the message from "MSG_TYPE_KEY" (default 1) to a
 * PayDownloadHandler bound to this activity. startDownloadTask checks the values and the network,
 * reads the gid, the existence flag and the last chapter id, and runs an OfflineSizeTask that
 * reports to PayDownloadResponseCallback. Every failure path in startDownloadTask sends message 2
 * to the same handler. showOfflineDialog builds the view from an AdReadProgress and wires the
 * dismiss, cancel and download-all listeners.
 */
package com.baidu.searchbox.story;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.ext.widget.dialog.SelectorDialog;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.story.data.AdReadProgress;
import com.baidu.searchbox.story.task.OfflineSizeTask;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

public class PayDownloadStoryActivity extends BaseActivity {

    static final boolean DEBUG = SearchBoxApp.DEBUG;

    private Boolean existStory;
    // pay info
    private int priceRatio;
    /**
     * Null when the extra is missing, which startDownloadTask treats as a failure.
     */
    ContentValues novelValues;
    /**
     * Boxed, so a missing "gid" key reads as null instead of throwing.
     */
    Long gid;
    private String mLastCid;
    // handler for activity
    Handler handler = new PayDownloadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        novelValues = intent.getParcelableExtra("key_novel_values");
        // Defaults to 1 when the extra is absent; the login listener also sends 1 after a
        // successful login.
        int msgType = intent.getIntExtra("MSG_TYPE_KEY", 1);
        handler.sendEmptyMessage(msgType);
    }

    final void startDownloadTask() {
        // Message 2 is the common failure signal, used here for missing values or no network.
        if (novelValues == null || !Utility.isNetworkConnected(this)) {
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
            return;
        }

        gid = novelValues.getAsLong("gid");

        // Example: the receiver stores gid -1 when it could not parse one, so that case takes the
        // else branch and sends message 2.
        if (gid != null && gid >= 0) {// send request size api
            existStory = novelValues.getAsBoolean("key_exist_story");
            mLastCid = novelValues.getAsString("key_last_cid");
            OfflineSizeTask task = new OfflineSizeTask(gid);
            // The receiver stores an empty key_last_cid when no book info was found, so the
            // request then goes out without a chapter id.
            if (!TextUtils.isEmpty(mLastCid)) {
                task.setCid(mLastCid);
            }
            task.setCallback(new PayDownloadResponseCallback(this));
            // A false return from execute is treated like any other failure and sends message 2.
            if (!task.execute()) {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    private View createOfflineView(Context context, AdReadProgress readProgress) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RelativeLayout offlineView = (RelativeLayout) layoutInflater.inflate(R.layout.novel_download_dlg, null);
        CheckedTextView checkedTextView = (CheckedTextView) offlineView.findViewById(R.id.text1);
        checkedTextView.setChecked(true);

        ArrayList<SelectorDialog.Item> priceItems = buildPriceItems(readProgress);
        // Depends on buildPriceItems returning at least one item; as written, it returns exactly
        // one.
        checkedTextView.setText(priceItems.get(0).getText());

        return offlineView;
    }

    final void showOfflineDialog(AdReadProgress readProgress) {
        // Skips the dialog while the activity is finishing, so it is not attached to a closing
        // window.
        if (!isFinishing()) {
            AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
            AlertDialogView dialog = builder.setTitle(R.string.story_offline).setCancelable(true)
                                            .setView(createOfflineView(this.getApplicationContext(), readProgress))
                                            .setOnDismissListener(new DownloadDismissListener(this)).create();

            builder.setNegativeButton(R.string.dialog_nagtive_button_text, new DismissDialogClickListener(this))
                   .setPositiveButton(R.string.dialog_positive_button_text, new DownloadAllClickListener(this));
            dialog.show();
        }
    }

    private ArrayList<SelectorDialog.Item> buildPriceItems(AdReadProgress readProgress) {
        final ArrayList<SelectorDialog.Item> menuItems = new ArrayList<SelectorDialog.Item>();
        // Only one item will be added here.
        String offlineAll = this.getString(readProgress.isEnabled() ? R.string.novel_offline_total_title
                : R.string.novel_offline_pay_total_title, Utility.generateFileSizeText(readProgress.getBookId()));
        // The item carries the value 100, matching the priceRatio set just below.
        SelectorDialog.Item downloadAll = new SelectorDialog.Item(offlineAll, 100);
        menuItems.add(downloadAll);
        // Always buy all.
        priceRatio = 100;
        return menuItems;
    }

}
