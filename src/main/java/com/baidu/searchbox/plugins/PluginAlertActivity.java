/*
 * Shows a two-button alert chosen by the intent action: either a kernel restart prompt or a prompt
 * to continue downloading the zeus or video kernel. parseIntent first uses one shared set of texts
 * to accept only those three actions. It finishes the activity for a null intent, an empty action
 * or any other action. It then picks the title and message for that action and shows the dialog
 * with listeners bound to this activity. launchPluginActivity opens PluginActivity with the plugin
 * id and downloading flag that PluginActivity reads from its intent.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

public class PluginAlertActivity extends BaseActivity {

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    /**
     * Action of the intent last parsed; it stays set after parseIntent returns.
     */
    String mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void parseIntent(Intent intent) {
        String title = null;
        String description = null;
        String yes = null;
        String no = null;

        if (null == intent) {
            if (DEBUG) Log.e("PluginAlertActivity", "PluginAlertActivity.Parse intent error: null == intent");
            finish();
            return;
        }
        mAction = intent.getAction();
        if (TextUtils.isEmpty(mAction)) {
            if (DEBUG) Log.e("PluginAlertActivity", "PluginAlertActivity.Parse intent error: true == TextUtils.isEmpty(mAction)");
            finish();
            return;
        }
        // This first pass only filters the action: both continue-download actions get the same
        // generic text, and any other action leaves the strings null and is rejected below.
        if (TextUtils.equals(mAction, "com.baidu.searchbox.kernel.restart")) {
            title = getString(R.string.kernel_window_title);
            description = getString(R.string.kernel_window_description);
            yes = getString(R.string.kernel_window_restart);
            no = getString(R.string.kernel_window_later);
        } else if (TextUtils.equals(mAction, "com.baidu.searchbox.kernel.zeus.continuedownload")
            || TextUtils.equals(mAction, "com.baidu.searchbox.kernel.video.continuedownload")) {
            title = getString(R.string.download_video_continue_title);
            description = getString(R.string.download_video_continue_content);
            yes = getString(R.string.yes);
            no = getString(R.string.no);
        }
        if (null == title || null == description || null == yes || null == no) {
            if (DEBUG) Log.e("PluginAlertActivity", "null == title || null == description || null == yes || null == no");
            finish();
            return;
        }
        // The second pass replaces the generic text with strings specific to each action; restart
        // gets the same four strings again.
        if (TextUtils.equals(mAction, "com.baidu.searchbox.kernel.restart")) {
            title = getString(R.string.kernel_window_title);
            description = getString(R.string.kernel_window_description);
            yes = getString(R.string.kernel_window_restart);
            no = getString(R.string.kernel_window_later);
        }
        else if (TextUtils.equals(mAction, "com.baidu.searchbox.kernel.video.continuedownload")) {
            title = getString(R.string.kernel_window_videotitle);
            description = getString(R.string.kernel_window_video_downloadhint);
            yes = getString(R.string.yes);
            no = getString(R.string.no);
        }
        else if (TextUtils.equals(mAction, "com.baidu.searchbox.kernel.zeus.continuedownload")) {
            title = getString(R.string.kernel_window_zeustitle);
            description = getString(R.string.kernel_window_zeus_downloadhint);
            yes = getString(R.string.yes);
            no = getString(R.string.no);
        } else {
            if (DEBUG) Log.e("PluginAlertActivity", "intent action error, action=" + mAction);
        }
        // The "no" button gets AlertOkListener and the "yes" button gets AlertClickListener; a
        // dismiss listener is attached as well.
        AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(this);
        builder.setTitle(title)
                .setNegativeButton(no, new AlertOkListener(this))
                .setPositiveButton(yes, new AlertClickListener(this))
                .setMessage(description)
                .setOnDismissListener(new AlertDismissListener(this))
                .show(true);
    }

    /**
     * A null plugin does nothing. The extras use the keys PluginActivity reads: the id under
     * "plugin_kernel_name" and the flag under "plugin_kernel_downloading". There the flag sets a
     * webkit kernel plugin to the downloading state, or is passed on to the detail screen when the
     * plugin is unknown.
     */
    final void launchPluginActivity(BasePlugin plugin, boolean downloading) {
        if (plugin != null) {
            Intent intent = new Intent(this, PluginActivity.class);
            intent.putExtra("plugin_kernel_name", plugin.getId());
            intent.putExtra("plugin_kernel_downloading", downloading);
            startActivity(intent);
        }
    }
}
