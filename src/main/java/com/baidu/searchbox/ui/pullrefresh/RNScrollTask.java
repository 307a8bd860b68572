package com.baidu.searchbox.ui.pullrefresh;

class RNScrollTask implements Runnable {
    final PullToRefreshBaseRN pullRefreshRN;
    final boolean resetHeader;
    final boolean smoothScroll;
    final Runnable onComplete;

    RNScrollTask(PullToRefreshBaseRN pullRefreshRN, boolean paramBoolean1, boolean paramBoolean2,
            Runnable paramRunnable) {
        this.pullRefreshRN = pullRefreshRN;
        this.resetHeader = paramBoolean1;
        this.smoothScroll = paramBoolean2;
        this.onComplete = paramRunnable;
    }

    public void run() {
        // The running scroll is always cancelled. The header is hidden only when resetHeader is
        // set, over 150 ms or at once. onComplete is posted to run later.
        this.pullRefreshRN.cancelScroll();
        if (this.resetHeader) {
            int i = -this.pullRefreshRN.headerHeight;
            int j;
            if (this.smoothScroll) {
                j = 150;
            } else {
                j = 0;
            }
            this.pullRefreshRN.smoothScrollTo(i, j, 0L);
        }
        if (this.onComplete != null) {
            this.pullRefreshRN.post(this.onComplete);
        }
    }
}
