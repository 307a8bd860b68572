package com.baidu.searchbox.developer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class PayFailCardSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AboutSettingsActivity activity;

    PayFailCardSwitchListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The application context keeps the preference handle from being tied to the button's
        // activity; default preferences resolve to the same file either way.
        Context ctx = buttonView.getContext().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PAY_FAIL_CAN_ADD_CARD", isChecked);
        editor.commit();
    }
}
