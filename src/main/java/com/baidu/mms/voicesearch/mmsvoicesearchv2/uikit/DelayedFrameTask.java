/*
 * Timer job that, each time it runs, sends empty message 4097 to the handler of the LoadCircleView
 * held by its AnimationEndListener.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit;

import java.util.TimerTask;

class DelayedFrameTask extends TimerTask {
    final AnimationEndListener owner;

    DelayedFrameTask(AnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadView.handler.sendEmptyMessage(4097);
    }
}
