/*
 * Builds a one-line summary of the stored config version and app version from abTestPrefs and
 * shows it in a dialog with a copy button backed by CopyAbVersionDialogListener.
 */
package com.baidu.searchbox.developer;

import android.text.TextUtils;
import android.view.View;

import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.R;

class AbVersionInfoClickListener implements View.OnClickListener {

    final DebugAbTestActivity activity;

    AbVersionInfoClickListener(DebugAbTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The default here is "0", not empty, so a missing key displays 0; the placeholder appears
        // only when the stored value itself is empty.
        String confVersion = activity.abTestPrefs.getString("conf_version", "0");
        if (TextUtils.isEmpty(confVersion)) {
            confVersion = "未获取到已加载的实验配置版本";
        }
        // Unlike the config version, a missing app version falls back to the placeholder, because
        // its default is empty.
        String appVersion = activity.abTestPrefs.getString("app_version", "");
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "未获取到已加载的配置应用版本";
        }
        // Example: confVersion "12" and appVersion "3.1" give the first label, then 12, then two
        // spaces, then the second label and 3.1.
        String text = "实验配置版本：" + confVersion + "  实验应用版本：" + appVersion;
        new AlertDialogBuilder(activity.mContext).setTitle("实验版本信息")
                .setMessageHeight(R.dimen.copy_url_dialog_message_height).setMessage(text)
                .setPositiveButton("复制", new CopyAbVersionDialogListener(this, text)).setNegativeButton("关闭", null).show(true);
    }
}
