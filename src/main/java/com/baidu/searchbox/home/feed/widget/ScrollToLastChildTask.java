package com.baidu.searchbox.home.feed.widget;

class ScrollToLastChildTask implements Runnable {

    final HomeFeedView feedView;

    ScrollToLastChildTask(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void run() {
        if (feedView.scrollView.getCurrentState() == 2) {
            int childCount = feedView.feedContainer.getChildCount();
            if (childCount > 0) {
                int aboveY = feedView.feedContainer.getChildAt(childCount - 1).getTop();
                feedView.scrollView.scrollTo(0, aboveY);
            }
        }
    }

}
