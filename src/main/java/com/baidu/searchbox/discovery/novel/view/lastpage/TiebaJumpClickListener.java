/*
 * Runs the stored info command like TiebaCommandClickListener, but only after a plugin version
 * check. If the check fails, it shows a long toast about the plugin version instead.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class TiebaJumpClickListener implements android.view.View.OnClickListener {
    final CommentsLayoutManager layoutManager;
    final String command;
    final Context context;

    TiebaJumpClickListener(CommentsLayoutManager layoutManager, String command, Context context) {
        this.layoutManager = layoutManager;
        this.command = command;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (layoutManager.mContext != null && !TextUtils.isEmpty(command)) {
            // The command runs when isPluginIncompatible returns true, meaning no version
            // information or a version at or above the threshold. Otherwise the toast is shown.
            if (TiebaPluginChecker.isPluginIncompatible(context)) {
                if (Utility.invokeCommand(layoutManager.mContext, command)) {
                    StatisticsHelper.onEvent(context, "015312", "1");
                }
            } else {
                Toast.makeText(context, R.string.novel_tieba_plugin_version_tip,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
