package com.baidu.searchbox.frame;

import android.app.Activity;
import android.os.Bundle;

/**
 * The search frame of SearchActivity: the main screen's frame with an activity of its own, which
 * reads the activity's intent and closes by finishing the activity.
 */
public class DefaultSearchFrame extends SearchFrameForMain {

    public DefaultSearchFrame(Activity activity, Bundle savedInstanceState) {
        super(activity, savedInstanceState, null, null);
    }

    @Override
    public void finish() {
        hideInputMethod();
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public boolean isFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }
}
