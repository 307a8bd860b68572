package com.baidu.searchbox.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the search frames: a page that lives inside an activity (or an activity state) and
 * receives its lifecycle calls from it. The constructor keeps the activity and runs onCreate.
 */
public abstract class SearchFrameBase {

    /** The activity that shows this frame. */
    protected Activity mActivity;

    public SearchFrameBase(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        onCreate(savedInstanceState);
    }

    /**
     * Called once from the constructor, before any view exists.
     */
    protected void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The intent that started the frame; by default the activity's intent.
     */
    protected Intent getIntent() {
        return mActivity != null ? mActivity.getIntent() : null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }
}
