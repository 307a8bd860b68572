/*
 * Fills a comment row's views from a CommentData. initViews must succeed before bindData, because
 * canBind checks mInited and the container. A comment whose type is "1" also gets a reply count, a
 * reply icon and a CommentClickListener; any other type hides these and clears the listener.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.common.loader.NetImageView;
import com.baidu.searchbox.R;

class CommentViewBinder extends LastPageBinder {

    private TextView mUserNameView;
    private TextView mContentView;
    private TextView mTimeView;
    private TextView mUpNumView;
    private TextView mReplyNumView;
    private NetImageView mUserImage;
    private View mReplyIcon;

    public void initViews(ViewGroup v) {
        // Without a container or context the binder stays uninitialised, and canBind then refuses
        // every bind.
        if (v != null && v.getContext() != null) {
            mContainer = v;
            mUserImage = (NetImageView) v.findViewById(R.id.comment_user_image);
            mUserNameView = (TextView) v.findViewById(R.id.comment_user_name);
            mContentView = (TextView) v.findViewById(R.id.comment_content);
            mTimeView = (TextView) v.findViewById(R.id.comment_time);
            mUpNumView = (TextView) v.findViewById(R.id.comment_up_num);
            mReplyNumView = (TextView) v.findViewById(R.id.comment_reply_num);
            mReplyIcon = v.findViewById(R.id.novel_comment_reply_icon);
            mInited = true;
        } else {
            mInited = false;
        }
    }

    public void bindData(ParsedModel data) {
        if (!canBind(data)) {
            return ;
        }

        // The context is taken from the container, not from the reader context, so formatting and
        // the click listener still work when setReaderContext was never called.
        Context applicationContext = mContainer.getContext();
        if(applicationContext == null) {
            return;
        }

        if (data instanceof CommentData) {
            CommentData commentData = (CommentData) data;
            boolean isTiebaCommand = "1".equals(commentData.getCommentType());

            mUserNameView.setText(commentData.getUserName());
            mContentView.setText(commentData.getContent());
            // Counts go through LastPageTextFormatter.formatCount. A count CommentData replaced
            // because it held non-digits arrives as "0".
            mUpNumView.setText(LastPageTextFormatter.formatCount(applicationContext, commentData.getUpNum()));

            String time = LastPageTextFormatter.getRelativeTime(mContainer.getContext(), commentData.getCreateTime());
            // An empty relative time leaves whatever text the view already had.
            if (!TextUtils.isEmpty(time)) {
                mTimeView.setText(time);
            }
            // With no icon URL the image view keeps its previous image.
            if (!TextUtils.isEmpty(commentData.getUserIcon())) {
                mUserImage.setImageUrl(commentData.getUserIcon());
            }
            String command = commentData.getCommand();
            if (isTiebaCommand) {
                mReplyNumView.setVisibility(View.VISIBLE);
                mReplyIcon.setVisibility(View.VISIBLE);
                mReplyNumView.setText(LastPageTextFormatter.formatCount(applicationContext, commentData.getReplyNum()));
                // The listener reads the reader context from this binder at tap time, so
                // setReaderContext may come after binding.
                mContainer.setOnClickListener(new CommentClickListener(this, command, applicationContext));
            } else {
                mReplyNumView.setVisibility(View.GONE);
                mReplyIcon.setVisibility(View.GONE);
                // Clearing the listener removes any listener a previous Tieba-type bind attached
                // to the same container.
                mContainer.setOnClickListener(null);
            }
        }
    }
}
