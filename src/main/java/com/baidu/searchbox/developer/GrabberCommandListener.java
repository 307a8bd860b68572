package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.BaseActivity;

class GrabberCommandListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    GrabberCommandListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each click forwards to BaseActivity.grabberServerCommand with false.
     */
    @Override
    public void onClick(View v) {
        BaseActivity.grabberServerCommand(false);
    }
}
