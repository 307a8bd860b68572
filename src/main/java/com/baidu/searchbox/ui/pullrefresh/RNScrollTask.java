/*
 * Runnable that stops any running scroll, optionally scrolls the RN view back so the header is
 * hidden, and then posts a completion callback.
 */
package com.baidu.searchbox.ui.pullrefresh;

class RNScrollTask implements Runnable {
    final PullToRefreshBaseRN pullRefreshRN;
    final boolean resetHeader;
    final boolean smoothScroll;
    final Runnable onComplete;

    RNScrollTask(PullToRefreshBaseRN pullRefreshRN, boolean resetHeader, boolean smoothScroll,
            Runnable onComplete) {
        this.pullRefreshRN = pullRefreshRN;
        this.resetHeader = resetHeader;
        this.smoothScroll = smoothScroll;
        this.onComplete = onComplete;
    }

    public void run() {
        this.pullRefreshRN.cancelScroll();
        if (this.resetHeader) {
            // Minus the header height hides the header; smooth takes 150 ms, otherwise 0 jumps at
            // once.
            int targetY = -this.pullRefreshRN.headerHeight;
            int duration;
            if (this.smoothScroll) {
                duration = 150;
            } else {
                duration = 0;
            }
            this.pullRefreshRN.smoothScrollTo(targetY, duration, 0L);
        }
        if (this.onComplete != null) {
            // Posted rather than run inline, so it runs on a later pass of the message queue.
            this.pullRefreshRN.post(this.onComplete);
        }
    }
}
