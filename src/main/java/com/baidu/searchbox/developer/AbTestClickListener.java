/*
 * Opens the business-mode dialog with three fixed options and preselects the index that
 * AbTestChoiceListener last stored. It wires the tap handler, which saves the choice and updates
 * the button, and the confirm handler, which shows the restart hint.
 */
package com.baidu.searchbox.developer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.baidu.searchbox.util.PreferenceUtils;

class AbTestClickListener implements View.OnClickListener {
    final DebugRNActivity activity;
    final Button abButton;

    AbTestClickListener(DebugRNActivity activity, Button abButton) {
        this.activity = activity;
        this.abButton = abButton;
    }

    public void onClick(View v) {
        String[] items = {"不做强制(Follow线上)", "强制RN", "强制NA/H5"};
        // Defaults to 0, the first option, when nothing has been saved yet; a stored value must
        // stay within the three items.
        int w = PreferenceUtils.getSharedPreferences("debug_rn_sp")
                .getInt("debug_rn_ab_key", 0);
        AlertDialog.Builder _builder = new AlertDialog.Builder(activity);
        // The cancel button has no listener, so it only closes the dialog.
        _builder.setTitle("RN业务形态选择").setSingleChoiceItems(items, w, new AbTestChoiceListener(this))
                .setPositiveButton("确定", new AbTestConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }
}
