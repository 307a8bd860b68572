/*
 * Opens a multi-choice dialog of RN debug switches, but only once the app is allowed to draw
 * overlays. SwitchChoiceListener tracks each toggle, and SwitchSaveClickListener writes the
 * choices to preferences on confirm.
 */
package com.baidu.searchbox.developer;

import android.app.AlertDialog;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

class OverlayPermissionClickListener implements View.OnClickListener {
    final DebugRNActivity activity;
    final String[] choiceNames;
    final boolean[] choiceStates;

    OverlayPermissionClickListener(DebugRNActivity activity, String[] choiceNames, boolean[] choiceStates) {
        this.activity = activity;
        this.choiceNames = choiceNames;
        this.choiceStates = choiceStates;
    }

    public void onClick(View v) {
        // Overlay permission is a runtime setting only from API 23; on older releases the check is
        // skipped and the dialog opens directly.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity.getBaseContext())) {
            Toast.makeText(activity.getBaseContext(), "需要先进入系统设置打开<<允许悬浮窗>权限>", Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder switchBuilder = new AlertDialog.Builder(activity);
        // choiceNames and choiceStates must have equal lengths, one initial state per name.
        switchBuilder.setTitle("选择RN业务DEBUG能力")
                .setMultiChoiceItems(choiceNames, choiceStates, new SwitchChoiceListener(this))
                .setPositiveButton("确定", new SwitchSaveClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }
}
