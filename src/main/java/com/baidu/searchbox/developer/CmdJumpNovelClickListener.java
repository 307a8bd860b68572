/*
 * Copies the activity's novelCommand to the clipboard on click, then shows a dialog quoting it
 * whose positive button runs the command through CmdJumpNovelDialogListener.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.ClipboardHelper;

class CmdJumpNovelClickListener implements View.OnClickListener {

    final DebugCmdActivity activity;

    CmdJumpNovelClickListener(DebugCmdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clipboard is written before the dialog appears, so the command remains copied
        // however the dialog is closed.
        ClipboardHelper.getInstance(activity.mContext).setText(activity.novelCommand);
        new AlertDialogBuilder(activity.mContext).setTitleRes(R.string.copy_dialog_title).
                setMessageHeight(R.dimen.copy_url_dialog_message_height).setMessage("跳转至小说\n" + activity.novelCommand).
                setPositiveButton("点击进入", new CmdJumpNovelDialogListener(this)).setNegativeButton("关闭", null).show(true);
    }
}
