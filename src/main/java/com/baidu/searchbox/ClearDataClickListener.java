/*
 * Handles the confirm button of the manage-space screen using the activity's selected flags. When
 * selected[4] is set, it only shows a confirmation dialog, and the dialog's positive button leads
 * to ClearDataConfirmListener and clearAllData. Otherwise it creates a temporary BWebView and
 * clears cache, history, cookies and form data for each flag in 0 to 3. It then destroys that view
 * and finishes the activity.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.webkit.sdk.BWebView;

class ClearDataClickListener implements View.OnClickListener {
    final ManageSpaceActivity activity;

    ClearDataClickListener(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // selected[4] takes precedence over flags 0 to 3, and in this branch nothing is cleared
        // and the activity stays open. The negative button has a null listener, so it only
        // dismisses the dialog.
        if (this.activity.selected[4]) {
            new AlertDialogView.AlertDialogBuilder(this.activity).setTitle(this.activity.getString(R.string.clear_data_dlg_title)).setMessage(this.activity.getString(R.string.clear_data_dlg_text)).setPositiveButton(R.string.dialog_positive_button_text, new ClearDataConfirmListener(this)).setNegativeButton(R.string.dialog_nagtive_button_text, (DialogInterface.OnClickListener) null).show();
            return;
        }
        // The throwaway view is needed for the webview-level clear calls. It is destroyed further
        // down even when no flag is set.
        BWebView bWebView = new BWebView(this.activity);
        if (this.activity.selected[0]) {
            if (ManageSpaceActivity.DEBUG) {
                Log.d("cl", "clear cache dir");
            }
            // Cache clearing covers both the app cache directory on disk and the webview's own
            // cache.
            FileUtils.deleteFile(this.activity.getCacheDir());
            bWebView.clearCache(true);
        }
        if (this.activity.selected[1]) {
            if (ManageSpaceActivity.DEBUG) {
                Log.d("cl", "clear search history");
            }
            // History is cleared in two places: the webview's history and the HistoryControl
            // store.
            bWebView.clearHistory();
            HistoryControl.getInstance(this.activity).clearHistory();
        }
        if (this.activity.selected[2]) {
            if (ManageSpaceActivity.DEBUG) {
                Log.d("cl", "clear cookies");
            }
            ManageSpaceActivity.clearCookies(this.activity);
        }
        if (this.activity.selected[3]) {
            if (ManageSpaceActivity.DEBUG) {
                Log.d("cl", "clear form");
            }
            bWebView.clearFormData();
        }
        // The view is destroyed before finish, whatever combination of flags ran.
        bWebView.destroy();
        this.activity.finish();
    }
}
