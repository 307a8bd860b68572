/*
 * Shows the switch info ABTestManager currently holds, rendered with toString, in a dialog when
 * clicked, and passes that text to CopyAbSwitchDialogListener for the copy button.
 */
package com.baidu.searchbox.developer;

import android.text.TextUtils;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.R;
import com.baidu.searchbox.abtest.ABTestManager;

class AbSwitchInfoClickListener implements View.OnClickListener {

    final DebugAbTestActivity activity;

    AbSwitchInfoClickListener(DebugAbTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = ABTestManager.getInstance().getSwitchInfo().toString();
        // The empty check tests the rendered string, so the placeholder appears when toString
        // yields an empty string.
        if (TextUtils.isEmpty(text)) {
            text = "获取开关信息为空，使用默认值";
        }
        // The copy button receives the displayed text, so the placeholder is what gets copied when
        // the info rendered empty.
        new AlertDialogBuilder(activity.mContext).setTitle("内存中加载的开关信息")
                .setMessageHeight(R.dimen.copy_url_dialog_message_height).setMessage(text)
                .setPositiveButton("复制", new CopyAbSwitchDialogListener(this, text)).setNegativeButton("关闭", null).show(true);
    }
}
