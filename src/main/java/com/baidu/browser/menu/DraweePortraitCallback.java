package com.baidu.browser.menu;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.ResultCallback;

/**
 * Points the main process's Drawee portrait at the portrait url that the frame reports.
 */
class DraweePortraitCallback implements ResultCallback {
    final CommonMenuView view;

    DraweePortraitCallback(CommonMenuView view) {
        this.view = view;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code == 0 && result instanceof String && !TextUtils.isEmpty((String) result)) {
            view.loginPortrait.setImageURI(Uri.parse((String) result));
        }
    }
}
