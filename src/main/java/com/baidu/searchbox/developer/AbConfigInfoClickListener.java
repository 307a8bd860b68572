/*
 * Shows the config text stored under "switch_config" in the activity's abTestPrefs in a dialog
 * when clicked, and hands the same text to CopyAbConfigDialogListener for the dialog's copy
 * button.
 */
package com.baidu.searchbox.developer;

import android.text.TextUtils;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.R;

class AbConfigInfoClickListener implements View.OnClickListener {

    final DebugAbTestActivity activity;

    AbConfigInfoClickListener(DebugAbTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.abTestPrefs.getString("switch_config", "");
        // A missing key reads as the empty default, so a missing value and an empty value both get
        // the fixed placeholder message.
        if (TextUtils.isEmpty(text)) {
            text = "本地未获取到配置信息，请确保已通过UPDATE拉取";
        }
        // The positive button copies exactly the text shown, placeholder included; the negative
        // button has a null listener and only closes the dialog.
        new AlertDialogBuilder(activity.mContext).setTitle("最新获取到的配置信息")
                .setMessageHeight(R.dimen.copy_url_dialog_message_height).setMessage(text)
                .setPositiveButton("复制", new CopyAbConfigDialogListener(this, text)).setNegativeButton("关闭", null).show(true);
    }
}
