/*
 * Attached to each row's slide-in animation, it counts finished slide-ins on the guide view. After
 * each full page of lineCount of them, it logs that page's tips as one comma-joined string under
 * the "guide" tag through StatisticProcessor.addEncodedLog.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.guide;

import android.text.TextUtils;
import android.view.animation.Animation;

import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;

class GuideWordsSpeakListener implements Animation.AnimationListener {
    final GuideWordsView guideWordsView;
    GuideWordsSpeakListener(GuideWordsView guideWordsView){
        this.guideWordsView = guideWordsView;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        guideWordsView.completedPageCount++;
        if (guideWordsView.lineCount != 0 && guideWordsView.completedPageCount % guideWordsView.lineCount == 0 && guideWordsView.tipsList.size() >= guideWordsView.completedPageCount) {
            // With lineCount 4 and a count of 8, tips 4 to 7 are joined, each followed by a comma;
            // once the count exceeds the list size the size check stops further logging.
            int tipsListIndex = guideWordsView.completedPageCount - guideWordsView.lineCount;
            String speakText = "";
            while (tipsListIndex < guideWordsView.completedPageCount) {
                speakText = speakText + guideWordsView.tipsList.get(tipsListIndex) + ",";
                tipsListIndex++;
            }
            if (!TextUtils.isEmpty(speakText)) {
                StatisticProcessor.addEncodedLog("guide", speakText);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
