/*
 * Sets the comment box's send button and character counter from the trimmed length of the given
 * text. Because run touches Views, it belongs on the UI thread. A length of 0 disables sending and
 * hides the counter. A length of 1 to 479 enables sending with the counter hidden. A length of 480
 * to 500 enables sending and shows how many characters remain. A length above 500 disables sending
 * and shows the excess.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.baidu.searchbox.R;

/**
 * Enables or disables the send button and shows how many characters remain or exceed the limit of 500.
 */
class CommentCountUpdater implements Runnable {
    final CommentInputHolder holder;
    final CharSequence text;

    CommentCountUpdater(CommentInputHolder holder, CharSequence text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        // Trimming first means text made only of spaces counts as 0 and falls through to the final
        // branch.
        int len = text.toString().trim().length();
        if (len > 0 && len < 480) {
            holder.window.sendButton.setEnabled(true);
            holder.window.statisticsText.setVisibility(View.GONE);
        } else if (len >= 480 && len <= 500) {
            holder.window.sendButton.setEnabled(true);
            holder.window.statisticsText.setVisibility(View.VISIBLE);
            // For 490 trimmed characters this formats 500 - 490 = 10 into the remaining-count
            // string.
            holder.window.statisticsText.setText(String.format(holder.window.mContext.getResources().getString(R.string.browser_comment_box_statistics_text_remain), (500 - len)));
            holder.window.statisticsText.setTextColor(ContextCompat.getColor(holder.window.mContext, R.color.searchpage_comment_input_statistics_normal));
        } else if (len > 500) {
            holder.window.sendButton.setEnabled(false);
            holder.window.statisticsText.setVisibility(View.VISIBLE);
            // For 512 characters this formats 512 - 500 = 12 into the overstep string and switches
            // to the overstep color.
            holder.window.statisticsText.setText(String.format(holder.window.mContext.getResources().getString(R.string.browser_comment_box_statistics_text_overstep), (len - 500)));
            holder.window.statisticsText.setTextColor(ContextCompat.getColor(holder.window.mContext, R.color.searchpage_comment_input_statistics_overstep));
        } else {
            holder.window.sendButton.setEnabled(false);
            holder.window.statisticsText.setVisibility(View.GONE);
        }
    }
}
