package com.baidu.android.app.account;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;

class RegisterClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    RegisterClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.setSuggestVisible(false);
        this.activity.hideKeyboard();
        this.activity.showNormalLoginLayout(true);
        // The statistics event is sent after the activity's own handling, using the application
        // context.
        StatisticsHelper.onEvent(this.activity.getApplicationContext(), "016621");
    }
}
