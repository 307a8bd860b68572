/*
 * Handles a tap on a comment row. It runs the comment's command with the binder's reader context
 * when TiebaPluginChecker.isPluginIncompatible returns true, and shows a plugin-version toast
 * otherwise.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class CommentClickListener implements View.OnClickListener {

    final CommentViewBinder mBinder;
    final String mCommand;
    final Context context;

    CommentClickListener(CommentViewBinder binder, String command, Context context) {
        mBinder = binder;
        mCommand = command;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // A null reader context or an empty command makes the tap do nothing, so neither the
        // command nor the toast is reached.
        if (mBinder.mContext != null && !TextUtils.isEmpty(mCommand)) {
            if (TiebaPluginChecker.isPluginIncompatible(context)) {
                if (Utility.invokeCommand(mBinder.mContext, mCommand)) {
                    // The statistics event is reported only when Utility.invokeCommand returns
                    // true.
                    StatisticsHelper.onEventWithValue(context, "015312" , "1");
                }
            } else {
                Toast.makeText(context, R.string.novel_tieba_plugin_version_tip, Toast.LENGTH_LONG).show();
            }
        }
    }
}
