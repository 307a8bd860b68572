/*
 * Re-runs a countdown view's update each time it is run, then schedules the view's ticker again so
 * the update keeps recurring.
 */
package com.baidu.bainuosdk.local.home.top10;

/**
 * 描述：倒计时的runnable
 */
class CountdownRunnable implements Runnable {

    final CountdownView countdownView;

    CountdownRunnable(CountdownView countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public void run() {
        countdownView.updateCountdown();
        // Updates first and only then posts countdownView.ticker 1000 ms later, so each run leads
        // to the next one-second tick.
        countdownView.postDelayed(countdownView.ticker, 1000);
    }
}
