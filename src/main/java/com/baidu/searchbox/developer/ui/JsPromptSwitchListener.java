/*
 * Makes three check boxes act as one exclusive choice for KEY_ON_JS_PROMPT_SWITCH. It stores "on",
 * "off" or "ab" for whichever box was just checked and unchecks the other two.
 */
package com.baidu.searchbox.developer.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class JsPromptSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final DebugFeaturesLayout host;
    final CheckBox onBox;
    final CheckBox offBox;
    final CheckBox abBox;

	 JsPromptSwitchListener(DebugFeaturesLayout host, CheckBox onBox, CheckBox offBox, CheckBox abBox) {
		this.host = host;
		this.onBox = onBox;
		this.offBox = offBox;
		this.abBox = abBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// If the other boxes share this listener, unchecking them re-enters it with isChecked
		// false, which this guard skips. Only the box just checked writes the preference, and
		// clearing a box on its own leaves the stored value unchanged.
		if (isChecked) {
		    // The value stays "on" when buttonView is the on box, and also when it is none of the
		    // three boxes.
		    String value = "on";
		    if (buttonView == this.onBox) {
                this.offBox.setChecked(false);
                this.abBox.setChecked(false);
            } else if (buttonView == this.offBox) {
                value = "off";
                this.onBox.setChecked(false);
                this.abBox.setChecked(false);
            } else if (buttonView == this.abBox) {
                value = "ab";
                this.onBox.setChecked(false);
                this.offBox.setChecked(false);
            }
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(
                    host.mContext.getApplicationContext()).edit();
            edit.putString("KEY_ON_JS_PROMPT_SWITCH", value);
            edit.commit();
		}
	}
}
