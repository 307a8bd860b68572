/*
 * Rebuilds the bundle info text through the activity and stores it in the activity's
 * selectedBundleId field. It then shows that text in a dialog whose only button closes it.
 */
package com.baidu.searchbox.developer;

import android.app.AlertDialog;
import android.view.View;

class BundleInfoClickListener implements View.OnClickListener {
    final DebugRNActivity activity;

    BundleInfoClickListener(DebugRNActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The text is rebuilt on every click, so the dialog reflects the current state.
        activity.selectedBundleId = activity.buildBundleInfoText();
        AlertDialog.Builder infoBuilder = new AlertDialog.Builder(activity);
        infoBuilder.setTitle("Bundle信息")
                .setMessage(activity.selectedBundleId)
                .setPositiveButton("确定", new DismissClickListener(this))
                .show();
    }
}
