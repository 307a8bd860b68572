/*
 * Wraps the system clipboard behind one small text API, choosing at creation time between the
 * ClipData-based clipboard service and the older text-only service according to
 * APIUtils.hasHoneycomb(). getInstance stores the application context in a static field before
 * constructing a subclass, because each subclass constructor reads that field to fetch the
 * clipboard service. Callers then use setText, hasText and getText on the returned object.
 */
package com.baidu.searchbox.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.baidu.android.common.util.APIUtils;

public abstract class ClipboardHelper {
    /**
     * Set by getInstance and read by the subclass constructors; it holds the application context
     * rather than the caller's context, so a passed activity is not kept reachable through it.
     */
    protected static Context sTheApp = null;

    /**
     * Each call builds a new helper, and the subclass's static clipboardManager field is
     * reassigned on every construction, so all instances of one subclass share the most recently
     * fetched manager.
     */
    public static ClipboardHelper getInstance(Context context) {
        sTheApp = context.getApplicationContext();

        if (APIUtils.hasHoneycomb()) {
            return new HoneycombClipboard();
        } else {
            return new LegacyClipboard();
        }
    }

    public abstract void setText(CharSequence text);

    public abstract boolean hasText();

    public abstract CharSequence getText();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class HoneycombClipboard extends ClipboardHelper {
        private static ClipboardManager clipboardManager = null;
        private static ClipData clipData = null;

        @SuppressLint("ServiceCast")
        public HoneycombClipboard() {
            clipboardManager = (ClipboardManager) sTheApp.getSystemService(
                    Context.CLIPBOARD_SERVICE);
        }

        @Override
        public void setText(CharSequence text) {
            // The MIME type string doubles as the clip's label, and the clip is also kept in the
            // static clipData field.
            clipData = ClipData
                    .newPlainText(ClipDescription.MIMETYPE_TEXT_PLAIN, text);
            clipboardManager.setPrimaryClip(clipData);
        }

        @Override
        public boolean hasText() {
            // Reports whether any primary clip exists, whatever its content type.
            return clipboardManager.hasPrimaryClip();
        }

        @Override
        public CharSequence getText() {
            clipData = clipboardManager.getPrimaryClip();
            // Returns an empty string when there is no clip or it holds no items; only the first
            // item's text is read, and that can be null for an item holding no text.
            if (clipData != null && clipData.getItemCount() > 0) {
                return clipData.getItemAt(0).getText();
            } else {
                return "";
            }
        }
    }

    private static class LegacyClipboard extends ClipboardHelper {
        private static android.text.ClipboardManager clipboardManager = null;

        public LegacyClipboard() {
            clipboardManager = (android.text.ClipboardManager) sTheApp.getSystemService(
                    Context.CLIPBOARD_SERVICE);
        }

        @Override
        public void setText(CharSequence text) {
            clipboardManager.setText(text);
        }

        @Override
        public boolean hasText() {
            return clipboardManager.hasText();
        }

        @Override
        public CharSequence getText() {
            return clipboardManager.getText();
        }
    }
}
