/*
 * On click, copies the activity's stateCommand to the clipboard and shows a dialog that repeats
 * it. The positive button hands off to InvokeCommandDialogListener, which runs that command, and
 * the negative button only closes the dialog.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.util.ClipboardHelper;

class CopyCommandClickListener implements View.OnClickListener {
    CopyCommandClickListener(DebugCmdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClipboardHelper.getInstance(activity.mContext).setText(activity.stateCommand);
        new AlertDialogView.AlertDialogBuilder(activity.mContext)
                .setTitle(R.string.copy_dialog_title)
                .setMessageHeight(R.dimen.copy_url_dialog_message_height)
                .setMessage("跳转至State框架\n" + activity.stateCommand)
                .setPositiveButton("点击进入", new InvokeCommandDialogListener(this))
                .setNegativeButton("关闭", null)
                .show(true);
    }

    final DebugCmdActivity activity;
}
