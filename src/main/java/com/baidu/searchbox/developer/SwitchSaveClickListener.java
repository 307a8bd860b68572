/*
 * On confirm, writes every entry of checkedBundles to the debug preferences as a boolean keyed by
 * switch name, then shows the restart hint toast.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.searchbox.util.PreferenceUtils;

import java.util.Iterator;
import java.util.Map;

class SwitchSaveClickListener implements DialogInterface.OnClickListener {
    final OverlayPermissionClickListener parentListener;

    SwitchSaveClickListener(OverlayPermissionClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor sp;
        // The loop's update clause commits after each entry, so every switch is written in its own
        // synchronous commit; an empty map writes nothing.
        for (Iterator iterator = parentListener.activity.checkedBundles.entrySet().iterator();
             iterator != null && iterator.hasNext(); sp.commit()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sp = PreferenceUtils.getSharedPreferences("debug_rn_sp").edit();
            // Values must be Boolean, which is how SwitchChoiceListener stores them.
            sp.putBoolean(entry.getKey().toString(), ((Boolean) entry.getValue()).booleanValue());
        }
        Toast.makeText(parentListener.activity.getBaseContext(), "开关生效需要退出手百重新进入", Toast.LENGTH_LONG).show();
    }
}
