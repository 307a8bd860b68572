/*
 * Turns the view's decibel meter reading into a volume level capped at 6, then reposts the view's
 * volumeUpdateTask after 50 ms. The level rises to a louder reading at once but drops by at most
 * one step per run.
 */
package com.baidu.mms.voicesearch.voice.view;

/**
 * Class Role: 改变音量等级
 */
class VolumeLevelUpdater implements Runnable {
    final ASRAnimationView animationView;

    VolumeLevelUpdater(ASRAnimationView aSRAnimationView) {
        this.animationView = aSRAnimationView;
    }

    @Override public void run() {
        // Scales the reading by 6/100 and truncates it, e.g. a reading of 55 gives 6*55/100 = 3.3,
        // so the level is 3.
        int db = (int) (0 + 6.0 * this.animationView.getCurrentDBLevelMeter() / 100.0);
        if (db > this.animationView.currentVolumeLevel) {
            this.animationView.currentVolumeLevel = db;
        } else {
            this.animationView.currentVolumeLevel = Math.max(db, this.animationView.currentVolumeLevel - 1);
        }
        this.animationView.currentVolumeLevel = Math.min(6, this.animationView.currentVolumeLevel);
        //保证在环境中有一定的背景声也可以显示音量圆大小的随机变化
        if (this.animationView.currentVolumeLevel == 0 && ((int) (Math.random() * 4.0d)) == 0) {
            this.animationView.currentVolumeLevel = 1;
        }
        this.animationView.setVolumeLevel(this.animationView.currentVolumeLevel);
        // Removing first keeps only one copy of the task pending.
        this.animationView.removeCallbacks(this.animationView.volumeUpdateTask);
        this.animationView.postDelayed(this.animationView.volumeUpdateTask, 50);
    }
}
