/*
 * A variant of the video home screen with no extra init step. Its flow tracking skips starting a
 * next bridge flow on the first resume, and it checks the bridge for null before ending one.
 */
package com.baidu.searchbox.video;

import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

public class VideoRecommendActivity extends VideoHomeActivity {

    @Override
    protected void extraInit() {
    }

    Flow mFlow;

    boolean mIsFirstIn = true;

    @Override
    protected void startFlow(String from, String videoControlFrom) {
        mFlow = UbcStatistics.beginFlow(from);
        if (!mIsFirstIn) {
            mVideoInterface.startNextFlow("");
        } else {
            mIsFirstIn = false;
        }
    }

    @Override
    protected void endFlow() {
        if (mFlow != null) {
            mFlow.setValue(this.getClass().getSimpleName());
            mFlow.end();
        }
        if (mVideoInterface != null) {
            mVideoInterface.endPrevFlow();
        }
    }
}
