/*
 * Receives comment input results. Plain text goes to the page through fireJsCommentsMethod, and
 * styled text is shown in the toolbar's comment box.
 */
package com.baidu.searchbox.lightbrowser;

import android.text.SpannableString;

import com.baidu.searchbox.sociality.bdcomment.CommentInputCallback;

class CommentCallback implements CommentInputCallback {
    final LightBrowserActivity activity;

    CommentCallback(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showText(String text) {
        activity.fireJsCommentsMethod(text);
    }

    @Override
    public void showSpannable(SpannableString str) {
        // The toolbar may be absent, in which case the spannable is dropped.
        if (activity.mToolBar != null) {
            activity.mToolBar.setCommentInputText(str);
        }
    }
}
