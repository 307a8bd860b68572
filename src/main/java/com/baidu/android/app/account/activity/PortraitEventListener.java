/*
 * Forwards save-enable changes to the portrait setting activity, so its save control follows the
 * enabled flag it is given.
 */
package com.baidu.android.app.account.activity;

import com.baidu.android.app.account.event.PortraitSaveListener;

class PortraitEventListener implements PortraitSaveListener {

    final PortraitSettingActivity portraitActivity;

    PortraitEventListener(PortraitSettingActivity spec) {
        portraitActivity = spec;
    }

    @Override
    public void onSaveEnabledChanged(boolean enabled) {
        portraitActivity.setSaveEnabled(enabled);
    }
}
