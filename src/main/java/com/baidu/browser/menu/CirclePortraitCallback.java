package com.baidu.browser.menu;

import android.text.TextUtils;

import com.baidu.ResultCallback;

/**
 * Loads the portrait that the frame reports into the circle portrait of other processes.
 */
class CirclePortraitCallback implements ResultCallback {
    final CommonMenuView view;

    CirclePortraitCallback(CommonMenuView view) {
        this.view = view;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code == 0 && result instanceof String && !TextUtils.isEmpty((String) result)) {
            view.loadPortrait((String) result);
        }
    }
}
