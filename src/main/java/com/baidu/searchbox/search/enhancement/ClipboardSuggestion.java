/*
 * Decides whether to offer the current clipboard text as a suggestion, and records the offered
 * text under the preference key copy_sug_has_shown_text_key so that the same text is not offered
 * twice.
 */
package com.baidu.searchbox.search.enhancement;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.ClipboardHelper;
import com.baidu.searchbox.util.PreferenceUtils;

public final class ClipboardSuggestion {

    public static boolean shouldShowCopySuggestion() {
        final int LIMIT_LENGTH = 100; //文案字数限制
        String clipText = getClipboardText();
        // The text must be non-empty after trimming, at most 100 characters, and different from
        // the last text passed to markSuggestionShown. For example, the same 20-character string
        // returns false until the clipboard holds different text.
        return !TextUtils.isEmpty(clipText) && clipText.length() <= LIMIT_LENGTH
                && !TextUtils.equals(PreferenceUtils.getString("copy_sug_has_shown_text_key", ""), clipText);
    }

    public static String getClipboardText() {
        ClipboardHelper clipboardHelper = ClipboardHelper.getInstance(AppRuntime.getAppContext());
        if (clipboardHelper.hasText()) {
            CharSequence text = clipboardHelper.getText();
            if (!TextUtils.isEmpty(text)) {
                // Trimmed, so whitespace-only clipboard content comes back as an empty string
                // rather than null.
                String result = text.toString().trim();
                return result;
            }
        }
        return null;
    }

    public static void markSuggestionShown(String clipText) {
        PreferenceUtils.setString("copy_sug_has_shown_text_key", clipText);
    }

}
