/*
 * Records each toggle in the debug switch dialog into the activity's checkedBundles map, keyed by
 * the switch name at that index; switches never touched get no entry.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

class SwitchChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final OverlayPermissionClickListener parentListener;

    SwitchChoiceListener(OverlayPermissionClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        parentListener.activity.checkedBundles.put(parentListener.choiceNames[which], Boolean.valueOf(isChecked));
    }
}
