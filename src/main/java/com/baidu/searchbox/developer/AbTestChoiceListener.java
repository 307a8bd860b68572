/*
 * Handles a tap in the business-mode single-choice dialog. It saves the tapped index under
 * "debug_rn_ab_key" in the "debug_rn_sp" preferences and relabels the owning listener's button to
 * match.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.baidu.searchbox.util.PreferenceUtils;

class AbTestChoiceListener implements DialogInterface.OnClickListener {
    final AbTestClickListener parentListener;

    AbTestChoiceListener(AbTestClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor sp = PreferenceUtils.getSharedPreferences("debug_rn_sp").edit();
        // The index is committed on each tap, before the positive button is pressed, so cancelling
        // the dialog keeps the last tapped choice.
        sp.putInt("debug_rn_ab_key", which).commit();
        // Indices outside 0–2 leave the button label unchanged.
        switch (which) {
            case 0:
                parentListener.abButton.setText("业务形态：Follow线上");
                break;
            case 1:
                parentListener.abButton.setText("业务形态：RN");
                break;
            case 2:
                parentListener.abButton.setText("业务形态：NA/H5");
                break;
        }
    }
}
