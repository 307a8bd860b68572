package com.baidu.searchbox.feedback.onekey;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final OnekeyUploadActivity activity;

    ButtonClickListener(OnekeyUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onButtonClick();
    }
}
