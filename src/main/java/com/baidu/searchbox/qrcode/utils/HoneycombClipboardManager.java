/*
 * Copies text to the system clipboard by wrapping it in a plain-text ClipData for the
 * android.content ClipboardManager. WrappedClipboardManager.newInstance returns this variant when
 * APIUtils.hasHoneycomb() is true, after storing the application context the constructor reads.
 */
package com.baidu.searchbox.qrcode.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

@TargetApi(11)
class HoneycombClipboardManager extends WrappedClipboardManager {

    @SuppressWarnings("deprecation")
    private static ClipboardManager clipboardManager = null;

    private static ClipData clipData = null;

    @SuppressWarnings("deprecation")
    @SuppressLint("ServiceCast")
    public HoneycombClipboardManager() {
        // The manager is held in a static field, so each new instance replaces the one every
        // instance uses.
        clipboardManager = (ClipboardManager) sTheApp.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void setText(CharSequence text) {
        clipData = ClipData.newPlainText(ClipDescription.MIMETYPE_TEXT_PLAIN, text);
        clipboardManager.setPrimaryClip(clipData);
    }

}
