/*
 * Shows or hides the new-tip dot on HomeLoginView's avatar, running on the view's UI thread via
 * post. The dot ImageView is created on the first run, added to avatarLayout once and kept in
 * homeLoginView.tipsImage, so later runs only toggle its visibility.
 */
package com.baidu.android.app.account.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.R;

class NewDotRunnable implements Runnable {
    final boolean show;
    final HomeLoginTipListener parentListener;

    NewDotRunnable(HomeLoginTipListener homeLoginTipListener, boolean show) {
        this.parentListener = homeLoginTipListener;
        this.show = show;
    }

    @Override
    public void run() {
        if (this.parentListener.homeLoginView.tipsImage == null) {
            this.parentListener.homeLoginView.tipsImage = new ImageView(this.parentListener.homeLoginView.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = 53;
            this.parentListener.homeLoginView.tipsImage.setLayoutParams(lp);
            this.parentListener.homeLoginView.tipsImage.setImageResource(R.drawable.new_dot);
            // Starts invisible; the branch below sets the requested state right after.
            this.parentListener.homeLoginView.tipsImage.setVisibility(View.INVISIBLE);
            this.parentListener.homeLoginView.avatarLayout.addView(this.parentListener.homeLoginView.tipsImage);
        }
        if (this.show) {
            this.parentListener.homeLoginView.tipsImage.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
            this.parentListener.homeLoginView.tipsImage.setVisibility(View.GONE);
        }
    }
}
