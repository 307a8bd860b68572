/*
 * Fills the comment section of the last page from a CommentListData. It inflates up to three
 * comment rows, or a write-comment card when there are none. It then sets the header texts and
 * wires the two buttons to click listeners according to the comment type. initViews must succeed
 * before bindData, because bindData uses the container and the header views that initViews looks
 * up. The listeners it creates keep a reference back to this manager and read its context and gid
 * only when clicked.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.List;

class CommentsLayoutManager extends LastPageBinder {
    private TextView titleView;
    private TextView subtitleView;
    private TextView allCommentsButton;
    private TextView writeCommentButton;
    private List<CommentViewBinder> commentViews = new ArrayList<CommentViewBinder>();
    
    @Override
    public void initViews(ViewGroup targetView) {
        // Without a target view or its context, mInited stays false and no views are looked up.
        if (targetView == null || targetView.getContext() == null) {
            mInited = false;
        } else {
            mContainer = targetView;
            titleView = (TextView) targetView.findViewById(R.id.comment_header_title);
            subtitleView = (TextView) targetView.findViewById(R.id.comment_header_subtitle);
            allCommentsButton = (TextView) targetView.findViewById(R.id.comment_button_all_comments);
            writeCommentButton = (TextView) targetView.findViewById(R.id.comment_button_write_comment);          
            mInited = true;
        }
    }

    @Override
    public void bindData(ParsedModel data) {
        if (!canBind(data)) return;
        Context context = mContainer.getContext();
        if (context == null || !(data instanceof CommentListData)) return;
        CommentListData comment = (CommentListData) data;
        // An empty type falls back to "0", which selects the last branch below.
        String commentType = "0";
        if (!TextUtils.isEmpty(comment.getCommentType())) {
            commentType = comment.getCommentType();
        }
        int limit = 3;
        // The limit is the smaller of 3 and the comment count: 5 comments give 3, 2 give 2, and
        // none gives 0, which shows the card.
        limit = (limit > comment.length() ? comment.length() : limit);
        //本地评论的
        commentViews.clear();
        View view = null;
        if(limit > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup commentContainer = null;
            CommentViewBinder commentManager;
            CommentData singleData;
            for (int i = 0; i < limit; i++) {
                singleData = (CommentData) comment
                        .getComment(i);
                // A null entry is skipped, so fewer than limit rows may appear.
                if (null == singleData) continue;
                commentContainer = (ViewGroup) inflater.inflate(
                        R.layout.novel_lastpage_single_comment_layout,
                        mContainer, false);
                // Each row is inserted at index 1, ahead of rows added before it, while child 0
                // stays first. Combined with the reversed list in CommentListData, JSON [a, b, c,
                // d] yields rows b, c, d after child 0.
                mContainer.addView(commentContainer, 1);
                commentManager = new CommentViewBinder();
                commentManager.initViews(commentContainer);
                commentManager.bindData(singleData);
                // Each row receives the same reader context this manager holds.
                commentManager.setReaderContext(mContext);
                commentViews.add(commentManager);
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.discovery_novel_write_comment_card,
                    mContainer, false);
            // The card also goes at index 1, just after child 0.
            mContainer.addView(view, 1);
        }
        
        // Every branch below replaces this title with a fixed resource string.
        titleView.setText(comment.getTitle());
        // Type "1" shows follower and total counts. For example, follow "23000" and total "150"
        // give "2" with the ten-thousand unit and the follow suffix, then "/", then "150" and the
        // total suffix.
        if (commentType.equals("1")) {
            titleView.setText(context.getResources().getString(R.string.novel_comment_title_tieba));
            String subFollow = context.getResources().getString(R.string.novel_comment_follow_num_suffix);
            String subTotal = context.getResources().getString(R.string.novel_comment_total_num_suffix);
            StringBuilder sb = new StringBuilder();
            sb.append(LastPageTextFormatter.formatCount(context, comment.getFollowNum()))
              .append(subFollow)
              .append("/")
              .append(LastPageTextFormatter.formatCount(context, comment.getTotalNum())) 
              .append(subTotal);
            subtitleView.setText(sb.toString());
            String gotoTieba = context.getResources().getString(R.string.novel_comment_goto_tieba);
            allCommentsButton.setText(gotoTieba);

            // The left button runs the list command directly; the right button runs the info
            // command through the plugin version check.
            final String listCommand = comment.getListCommand();
            allCommentsButton.setOnClickListener(new TiebaCommandClickListener(this, listCommand, context));

            final String infoCommand = comment.getInfoCommand();
            writeCommentButton.setOnClickListener(new TiebaJumpClickListener(this, infoCommand, context));

        } else if (commentType.equals("2")) {
            titleView.setText(context.getResources().getString(R.string.novel_comment_title_searchbox));
            subtitleView.setVisibility(View.GONE);
            allCommentsButton.setVisibility(View.GONE);//隐藏左侧按钮
            writeCommentButton.setText(context.getResources().getString(R.string.novel_comment_web_more));
            //底部二级页面
            writeCommentButton.setOnClickListener(new WebCommentClickListener(this, comment));

        } else {
            titleView.setText(context.getResources().getString(R.string.novel_comment_title_searchbox));
            subtitleView.setVisibility(View.GONE);
            String more = context.getResources().getString(R.string.novel_comment_more);
            allCommentsButton.setText(more);

            //全部评论
            allCommentsButton.setOnClickListener(new CommentActivityClickListener(this));

            //底部写评论
            writeCommentButton.setOnClickListener(new WriteCommentClickListener(this));
        }

    }
}
