package com.baidu.searchbox;

import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.android.ext.widget.dialog.AlertDialogView;

/**
 * Opened from the widget while its auto-refresh is off: asks whether to turn it on. Either answer,
 * or backing out, closes the page.
 */
public class OpenDingWidgetRefreshActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialogView.AlertDialogBuilder(this)
                .setTitle(R.string.concern_refresh_dialog_title)
                .setMessage(R.string.concern_refresh_dialog_message)
                .setPositiveButton(R.string.concern_refresh_open, new RefreshOpenClickListener(this))
                .setNegativeButton(R.string.concern_refresh_later, new RefreshLaterClickListener(this))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finishPage();
                    }
                })
                .show();
    }

    /** Closes the page without a transition. */
    void finishPage() {
        finish();
        overridePendingTransition(0, 0);
    }
}
