/*
 * Host contract for voice search fragments: it supplies the activity, dynamic parameters and
 * container layout id, starts and finishes fragments, and receives short mic presses with the
 * recording state.
 */
package com.baidu.voicesearch.middleware.callback;

import android.app.Activity;
import android.app.Fragment;

public interface FragmentHost {

    public Activity getFragmentActivity ();

    public String getDynamicParams();

    public int getFragmentParentLayoutId();

    public void startVoiceSearchFragment(Fragment f);

    public void finishVoiceSearchFragment(Fragment f);

    public boolean isSupportVoiceSearchFragment();

    public void onMicViewShortPress(boolean isRecording);

}
