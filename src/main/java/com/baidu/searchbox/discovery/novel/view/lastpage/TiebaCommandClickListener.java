/*
 * Runs the stored list command through Utility.invokeCommand with the manager's context. Only when
 * that call returns true does it record a statistics event, using the context passed to the
 * constructor. An empty command or a missing manager context makes the click do nothing.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class TiebaCommandClickListener implements android.view.View.OnClickListener {
    final CommentsLayoutManager layoutManager;
    final String command;
    final Context context;

    TiebaCommandClickListener(CommentsLayoutManager layoutManager, String command, Context context) {
        this.layoutManager = layoutManager;
        this.command = command;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (layoutManager.mContext != null && !TextUtils.isEmpty(command)) {
            if (Utility.invokeCommand(layoutManager.mContext, command)) {
                StatisticsHelper.onEvent(context, "015312", "1");
            }
        }
    }
}
