/*
 * Counts finished row animation sets on the guide view and calls showNextPage on every
 * lineCount-th end, e.g. the 4th and 8th with four lines; a lineCount of 0 skips paging instead of
 * taking a modulo by zero.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.guide;

import android.view.animation.Animation;

class GuideWordsPageListener implements Animation.AnimationListener {
    final GuideWordsView guideWordsView;
    GuideWordsPageListener(GuideWordsView guideWordsView){
        this.guideWordsView = guideWordsView;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        guideWordsView.completedItemCount++;
        if (guideWordsView.lineCount != 0 && guideWordsView.completedItemCount % guideWordsView.lineCount == 0){
            guideWordsView.showNextPage();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
