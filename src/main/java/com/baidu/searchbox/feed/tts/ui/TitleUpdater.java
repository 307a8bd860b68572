/*
 * Runnable that, when run, applies the view's stored title, gravity and titleVisible flag (0 is
 * View.VISIBLE, 8 is View.GONE), reading them at run time rather than at creation.
 */
package com.baidu.searchbox.feed.tts.ui;

class TitleUpdater implements Runnable {
    final FeedTtsView view;

    TitleUpdater(FeedTtsView feedTtsView) {
        this.view = feedTtsView;
    }

    @Override
    public void run() {
        this.view.mTitleTextView.setText(this.view.mTitle);
        this.view.playingText.setVisibility(this.view.titleVisible ? 0 : 8);
        this.view.mTitleTextView.setGravity(this.view.titleGravity);
    }
}
