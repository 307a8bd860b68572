/*
 * The dialog's "later" button shows the open-later toast and closes the page through finishPage.
 * The auto-refresh setting is left unchanged.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;
import android.widget.Toast;

class RefreshLaterClickListener implements DialogInterface.OnClickListener {
    final OpenDingWidgetRefreshActivity activity;

    RefreshLaterClickListener(OpenDingWidgetRefreshActivity openDingWidgetRefreshActivity) {
        this.activity = openDingWidgetRefreshActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Toast.makeText(this.activity, R.string.concern_refresh_open_later, 0).show();
        this.activity.finishPage();
    }
}
