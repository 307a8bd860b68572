/*
 * Drives a counting-up text animation: message 0 advances the shown number every 83 ms until it
 * reaches the limit, and message 1 jumps straight to the total. Both endings show the total and
 * notify the end listener if one is set.
 */
package com.baidu.searchbox.ui;

import android.os.Handler;
import android.os.Message;

class CountingTextHandler extends Handler {
    final CountingTextView countingTextView;

    CountingTextHandler(CountingTextView countingTextView) {
        this.countingTextView = countingTextView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Counting continues while mCount times mCountNum is below mTotal; starting from 0
                // with mCount 1, mStep 5 and mTotal 12 it shows 0, 5, 10, then 12.
                this.countingTextView.mGoing = this.countingTextView.mCount * this.countingTextView.mCountNum < this.countingTextView.mTotal;
                if (this.countingTextView.mGoing) {
                    this.countingTextView.setText(String.valueOf(this.countingTextView.mCountNum));
                    this.countingTextView.mCountNum = this.countingTextView.mCountNum + this.countingTextView.mCount * this.countingTextView.mStep;
                    // Each tick posts the next one, so the loop runs until the condition above
                    // fails.
                    this.countingTextView.mHandler.sendEmptyMessageDelayed(0, 83);
                    return;
                }
                this.countingTextView.setText(String.valueOf(this.countingTextView.mTotal));
                if (this.countingTextView.mAnimationEndListener != null) {
                    this.countingTextView.mAnimationEndListener.onCountChanged();
                    return;
                }
                return;
            case 1:
                // Drops any pending tick so a late step cannot overwrite the total.
                removeMessages(0);
                this.countingTextView.mGoing = false;
                this.countingTextView.setText(String.valueOf(this.countingTextView.mTotal));
                if (this.countingTextView.mAnimationEndListener != null) {
                    this.countingTextView.mAnimationEndListener.onCountChanged();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
