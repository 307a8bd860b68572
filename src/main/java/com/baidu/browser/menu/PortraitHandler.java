package com.baidu.browser.menu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.searchbox.R;

/**
 * Takes the portrait loader's results on the UI thread: what 2 carries the bitmap, what 1 a
 * failed load.
 */
class PortraitHandler extends Handler {
    final CommonMenuView view;

    PortraitHandler(CommonMenuView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && msg.obj instanceof Bitmap) {
            view.portraitBitmap = (Bitmap) msg.obj;
            view.loginPortrait.setImageBitmap(view.portraitBitmap);
        } else {
            view.loginPortrait.setImageResource(R.drawable.common_menu_login_portrait);
        }
    }
}
