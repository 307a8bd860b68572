/*
 * Completes a praise once its animation ends. It recolors the count to the praised color. When the
 * adapter has an onItemClickListener, it forwards the tapped container to that listener and then
 * swaps the container's listener for the adapter's no-op one, so a second tap cannot praise again.
 * Without an onItemClickListener, the container keeps its praise listener.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baidu.searchbox.R;

class PraiseAnimationListener implements Animation.AnimationListener {
    final NovelCommentAdapter.PraiseClickListener listener;
    final TextView countView;
    final View clickedView;

    PraiseAnimationListener(NovelCommentAdapter.PraiseClickListener listener, TextView countView, View clickedView)
    {
        this.listener = listener;
        this.countView = countView;
        this.clickedView = clickedView;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        NovelCommentAdapter adapter = this.listener.getAdapter();
        this.countView.setTextColor(adapter.mContext.getResources().getColor(R.color.novel_comment_forbid_praise_anim));
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onClick(this.clickedView);
            this.clickedView.setOnClickListener(adapter.itemClickListener);
        }
    }
}
