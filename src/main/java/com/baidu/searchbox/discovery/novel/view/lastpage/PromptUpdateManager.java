/*
 * Binds the header of the last page. initViews looks up the header views and loads the click
 * animation. bindData then takes the head and comment blocks from a LastPageData, fills the title
 * and subtitle, applies the status to view visibility, and attaches the write-comment and update
 * listeners. Several fields are package-private because PromptUpdateClickListener and
 * PromptAnimationListener read or change them; among these are the count view, face image,
 * animation and click counter.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.ext.widget.ToastHelper;
import com.baidu.searchbox.R;

class PromptUpdateManager extends LastPageBinder {
    private TextView mTitleTextView;
    private View updateContainer;
    TextView promptNumView;
    View addOneView;
    private View updateButton;
    private View writeCommentButton;
    ImageView faceView;
    private TextView subtitleView;
    Animation animation;
    
    /**
     * Starts at 0, so the listener's first increment makes it 1, which triggers the request
     * branch.
     */
    int clickCount = 0;
    
    @Override
    public void initViews(ViewGroup targetView) {
        if (targetView == null || targetView.getContext() == null) {
            mInited = false;
        } else {
            mContainer = targetView;
            promptNumView = (TextView) targetView
                    .findViewById(R.id.prompt_update_num);
            addOneView = targetView.findViewById(R.id.prompt_update_add_one);
            faceView = (ImageView) targetView.findViewById(R.id.novel_prompt_update_face);
            updateButton = targetView
                    .findViewById(R.id.last_page_prompt_update_button);
            updateContainer = targetView
                    .findViewById(R.id.prompt_update_container);
            writeCommentButton = targetView.findViewById(R.id.write_comment_button);
            subtitleView = (TextView) targetView.findViewById(R.id.title_sub);
            mTitleTextView = (TextView) targetView.findViewById(R.id.title);
            initAnimation();
            mInited = true;
        }
    }
    
    private void initAnimation() {
        // The animation is loaded only once per manager, even if initViews runs again.
        if(animation == null) {
            animation = AnimationUtils.loadAnimation(mContainer.getContext(), R.anim.novel_lastpage_prompt_update_anim);
            animation.setAnimationListener(new PromptAnimationListener(this));
        }
    }
    
    @Override
    public void bindData(ParsedModel data) {
        if(!canBind(data)) return;
        // Any model other than LastPageData is ignored.
        if(data instanceof LastPageData) {
            LastPageData lastPageData = (LastPageData) data;
            PromptUpdateData promptData = lastPageData.getHead();
            CommentListData commentData = lastPageData.getComment();
            
            mTitleTextView.setText(promptData.getTitle());//显示标题
            // A null or empty subtitle hides its line; otherwise the line is shown again.
            if(TextUtils.isEmpty(promptData.getSubTitle())) {//显示副标题
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(promptData.getSubTitle());
            }
            // Status "1" hides the update area and the write button and shows the count. Status
            // "2" hides the update area but shows the write button. Any other status leaves
            // visibility as the layout set it and leaves the count unchanged.
            if(TextUtils.equals(promptData.getStatus(), "1")) {
                updateContainer.setVisibility(View.GONE);
                writeCommentButton.setVisibility(View.GONE);
                promptNumView.setText(promptData.getNum());
            } else if(TextUtils.equals(promptData.getStatus(), "2")) {
                updateContainer.setVisibility(View.GONE);
                writeCommentButton.setVisibility(View.VISIBLE);
            }
            //写评论
            writeCommentButton.setOnClickListener(new CommentTypeClickListener(this, commentData));
            //催更
            updateButton.setOnClickListener(new PromptUpdateClickListener(this));
        }
    }
    
    final void showToast(int toastId) {
        // Uses the container's context, so initViews must have set mContainer first.
        ToastHelper.show(mContainer.getContext(), toastId);
    }
}
