/*
 * Copies text to the clipboard through the older android.text ClipboardManager, the variant
 * newInstance returns when APIUtils.hasHoneycomb() is false.
 */
package com.baidu.searchbox.qrcode.utils;

import android.content.Context;
import android.text.ClipboardManager;

@SuppressWarnings("deprecation")
class LegacyClipboardManager extends WrappedClipboardManager {

    private static ClipboardManager clipboardManager = null;

    public LegacyClipboardManager() {
        clipboardManager = (ClipboardManager) sTheApp.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void setText(CharSequence text) {
        clipboardManager.setText(text);
    }

}
