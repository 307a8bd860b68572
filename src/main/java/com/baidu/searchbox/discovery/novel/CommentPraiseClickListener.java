/*
 * Handles a praise tap in the comment activity. With no network it only shows an error toast.
 * Otherwise it reads the comment id tagged on the tapped view, records the id in commentIds and
 * raises the shown count. It then gives the view the forbidden look, submits the praise and raises
 * upCount on the matching Comment.
 */
package com.baidu.searchbox.discovery.novel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.story.data.Comment;
import com.baidu.searchbox.util.Utility;

class CommentPraiseClickListener implements View.OnClickListener {
    final DiscoveryNovelCommentActivity activity;

    CommentPraiseClickListener(DiscoveryNovelCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Utility.isNetworkConnected(this.activity)) {
            Toast.makeText(this.activity, this.activity.getString(R.string.novel_net_error), Toast.LENGTH_SHORT).show();
        } else {
            String commentId = (String) v.getTag(R.id.novel_comment_id);
            if (commentId != null) {
                // The id is recorded before the count text is parsed. A non-numeric count throws
                // NumberFormatException, which leaves the id recorded but skips the new count, the
                // new look, the submission and the upCount change.
                this.activity.commentIds.add(commentId);
                TextView countView = (TextView) v.findViewById(R.id.comment_praise_number);
                String text = countView.getText().toString();
                try {
                    // For example, a shown count of "12" becomes "13".
                    countView.setText(String.valueOf(Integer.parseInt(text) + 1));
                    v.setBackgroundResource(R.drawable.comment_praise_number_forbid_bg);
                    countView.setTextColor(this.activity.getResources().getColor(R.color.novel_comment_forbid_praise_anim));
                    this.activity.submitComment(commentId);
                    int size = this.activity.comments.size();
                    int i;
                    // Only the first 200 comments are searched
                    int searchLimit = size < 200 ? size : 200;
                    for (i = 0; i < searchLimit; i++) {
                        Comment comment = (Comment) this.activity.comments.get(i);
                        if (TextUtils.equals(comment.getCommentId(), commentId)) {
                            comment.setUpCount(comment.getUpCount() + 1);
                            break;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
