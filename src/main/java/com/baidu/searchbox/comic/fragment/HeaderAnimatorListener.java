/*
 * Writes each value from animateHeaderCollapse into the header's layout height and requests a
 * layout, so the header shrinks frame by frame; the cast requires the header to be a RecyclerView
 * child.
 */
package com.baidu.searchbox.comic.fragment;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ComicShelfFragment fragment;
    final View headerView;

    HeaderAnimatorListener(ComicShelfFragment comicShelfFragment, View view) {
        fragment = comicShelfFragment;
        headerView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int val = (Integer) valueAnimator.getAnimatedValue();
        RecyclerView.LayoutParams layPm = (RecyclerView.LayoutParams) headerView.getLayoutParams();
        layPm.height = val;
        headerView.requestLayout();
    }
}
