/*
 * Positive-button handler of the clear-data dialog. It calls clearAllData on the activity reached
 * through owner and ignores which button index it gets.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final ClearDataClickListener owner;

    ClearDataConfirmListener(ClearDataClickListener clearDataClickListener) {
        this.owner = clearDataClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.clearAllData();
    }
}
