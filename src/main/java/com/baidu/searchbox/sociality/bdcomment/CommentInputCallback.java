/*
 * Receiver for text to display, either as a styled SpannableString or as a plain String.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.text.SpannableString;

public interface CommentInputCallback {
    void showSpannable(SpannableString text);
    void showText(String text);
}
