/*
 * Runs when a share flow completes with a url. It copies the url to the clipboard and confirms
 * with an alert dialog that shows the result text and the url.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.socialshare.ShareCallback;
import com.baidu.searchbox.util.ClipboardHelper;

class CopyUrlCallback implements ShareCallback {

    final BottomToolBarActivity activity;
    final Context context;

    CopyUrlCallback(BottomToolBarActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onComplete(String url) {
        ClipboardHelper.getInstance(this.context).setText(url);
        boolean isNightMode = WebkitKernelPlugin.isNightMode(this.context);
        // The message is the result string, a newline, then the url. The dialog has a single OK
        // button with no listener, and show receives the inverse of the night-mode flag.
        new AlertDialogView.AlertDialogBuilder(this.context).setTitle(R.string.copy_dialog_title).setMessageHeight(R.dimen.copy_url_dialog_message_height).setMessage(this.context.getResources().getString(R.string.copy_dialog_message_result) + "\n" + url).setPositiveButton(R.string.copy_dialog_ok, null).show(!isNightMode);
    }
}
