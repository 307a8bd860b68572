/*
 * Shows ABTestManager's running-experiments string in a dialog, substituting a fixed message when
 * it is empty, with a copy button backed by CopyRunningExperimentDialogListener.
 */
package com.baidu.searchbox.developer;

import android.text.TextUtils;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.R;
import com.baidu.searchbox.abtest.ABTestManager;

class RunningExperimentClickListener implements View.OnClickListener {

    final DebugAbTestActivity activity;

    RunningExperimentClickListener(DebugAbTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = ABTestManager.getInstance().getRunningExperiments();
        // isEmpty treats null and "" alike, so either result gets the fallback message and the
        // dialog body is never blank.
        if (TextUtils.isEmpty(text)) {
            text = "不存在正在进行中的实验";
        }
        // The copy button receives the final text, fallback message included.
        new AlertDialogBuilder(activity.mContext).setTitle("正在进行中的实验")
                .setMessageHeight(R.dimen.copy_url_dialog_message_height).setMessage(text)
                .setPositiveButton("复制", new CopyRunningExperimentDialogListener(this, text)).setNegativeButton("关闭", null).show(true);
    }
}
