/*
 * Keeps the remaining-character counter of the comment editor current as the user types. After
 * each change it reads the activity's comment length, shows 225 minus that length in textNumView
 * in the over or normal color, and clears inputTipView. The other two callbacks only log when
 * DEBUG is set.
 */
package com.baidu.searchbox.discovery.novel;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;

class CommentTextWatcher implements TextWatcher {

    final DiscoveryNovelWriteCommentActivity activity;

    CommentTextWatcher(DiscoveryNovelWriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (DiscoveryNovelWriteCommentActivity.DEBUG) {
            Log.d("DiscoveryNovelWriteCommentActivity", "afterTextChanged");
        }
        int commentLength = activity.getCommentLength();
        // 225 is the limit and the counter can go negative: a length of 230 shows -5 in the
        // over-limit color, while exactly 225 shows 0 in the normal color.
        if (commentLength > 225) {
            activity.textNumView.setTextColor(activity.getResources().getColor(
                    R.color.novel_comment_text_num_over));
            activity.textNumView.setText(activity.getResources().getString(
                    R.string.novel_comment_text_num,
                    String.valueOf(225
                            - commentLength)));
        } else {
            activity.textNumView.setTextColor(activity.getResources().getColor(
                    R.color.novel_comment_text_num_normal));
            activity.textNumView.setText(activity.getResources().getString(
                    R.string.novel_comment_text_num,
                    String.valueOf(225
                            - commentLength)));
        }
        // Clears whatever tip inputTipView showed, on every edit, whichever branch ran.
        activity.inputTipView.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (DiscoveryNovelWriteCommentActivity.DEBUG) {
            Log.d("DiscoveryNovelWriteCommentActivity", "beforeTextChanged s=" + s + " start=" + start + " count=" + count + " after="
                    + after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (DiscoveryNovelWriteCommentActivity.DEBUG) {
            Log.d("DiscoveryNovelWriteCommentActivity", "onTextChanged s=" + s + " start=" + start + " before=" + before + " count="
                    + count);
        }
    }

}
