/*
 * The dialog's "open" button turns auto refresh on in AutoRefreshSettings, shows a success toast
 * and closes the page.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;
import android.widget.Toast;

class RefreshOpenClickListener implements DialogInterface.OnClickListener {
    final OpenDingWidgetRefreshActivity activity;

    RefreshOpenClickListener(OpenDingWidgetRefreshActivity openDingWidgetRefreshActivity) {
        this.activity = openDingWidgetRefreshActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The setting is written through the application context before the toast and before
        // finishing, so it is saved even though the page closes right after.
        AutoRefreshSettings.getInstance(this.activity.getApplicationContext()).setAutoRefresh(true);
        Toast.makeText(this.activity, R.string.concern_refresh_open_succ, 0).show();
        this.activity.finishPage();
    }
}
