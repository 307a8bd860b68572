/*
 * Copies the activity's bainuoCommand to the clipboard on click and shows a dialog quoting it
 * whose positive button runs it through CmdJumpRnSecondDialogListener.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.ClipboardHelper;

class CmdJumpRnSecondClickListener implements View.OnClickListener {

    final DebugCmdActivity activity;

    CmdJumpRnSecondClickListener(DebugCmdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardHelper.getInstance(activity.mContext).setText(activity.bainuoCommand);
        // The dialog label matches CmdJumpRnClickListener's; the quoted command text is what tells
        // the two dialogs apart.
        new AlertDialogBuilder(activity.mContext).setTitleRes(R.string.copy_dialog_title).
                setMessageHeight(R.dimen.copy_url_dialog_message_height).setMessage("跳转至RN框架\n" + activity.bainuoCommand).
                setPositiveButton("点击进入", new CmdJumpRnSecondDialogListener(this)).setNegativeButton("关闭", null).show(true);
    }
}
