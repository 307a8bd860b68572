/*
 * Handles messages for a window and acts only on what 1007: it reads a url from the message and,
 * if it is non-empty, opens a new window with that url and this window as its back window. Other
 * codes are ignored.
 */
package com.baidu.browser.framework;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.browser.BrowserUtils;

class WindowHandler extends Handler {
    private final BdWindow window;

    WindowHandler(BdWindow window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1007: {
                String url = BrowserUtils.getUrlFromMsg(msg);
                if (!TextUtils.isEmpty(url)) {
                    // The local window shadows the field, so this.window below is the opener and
                    // window is the new one.
                    BdWindow window = this.window.mWindowsListener.createWindow(this.window);
                    window.setUrlForNewWindow(url);
                    // set original window for back
                    window.setBackWindow(this.window);
                }
                break;
            }
        }
    }
}
