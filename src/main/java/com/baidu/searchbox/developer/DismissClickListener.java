/*
 * Empty positive-button handler for the bundle info dialog; AlertDialog dismisses itself after a
 * button click, so nothing more is needed.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BundleInfoClickListener parentListener;

    DismissClickListener(BundleInfoClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
