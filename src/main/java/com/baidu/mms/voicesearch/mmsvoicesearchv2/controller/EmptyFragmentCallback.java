/*
 * No-op FragmentHost that never supplies an activity, layout or dynamic params, reports no support
 * for the voice search fragment, and ignores every start, finish and short-press call.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.Activity;
import android.app.Fragment;

import com.baidu.voicesearch.middleware.callback.FragmentHost;

class EmptyFragmentCallback implements FragmentHost {

    final SmallUpScreenFragmentController controller;

    EmptyFragmentCallback(SmallUpScreenFragmentController smallUpScreenFragmentController) {
        this.controller = smallUpScreenFragmentController;
    }

    @Override
    public int getFragmentParentLayoutId() {
        // 0 is returned as the parent layout id, and 0 is never a valid Android resource id.
        return 0;
    }

    @Override
    public String getDynamicParams() {
        return null;
    }

    @Override
    public boolean isSupportVoiceSearchFragment() {
        return false;
    }

    @Override
    public Activity getFragmentActivity() {
        // Callers get null here, so any code that uses the activity must check for it.
        return null;
    }

    @Override
    public void startVoiceSearchFragment(Fragment fragment) {

    }

    @Override
    public void finishVoiceSearchFragment(Fragment smallUpScreenFragment) {
        // Empty
    }

    @Override
    public void onMicViewShortPress(boolean isRecognizingState) {

    }
}
