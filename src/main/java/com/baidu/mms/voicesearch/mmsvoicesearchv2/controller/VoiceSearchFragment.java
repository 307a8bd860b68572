/*
 * Abstract base fragment holding a launch-argument Bundle that setExtras replaces wholesale. It
 * logs a warning on detach.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.baidu.voicesearch.middleware.utils.AppLogger;

public abstract class VoiceSearchFragment extends Fragment {
    protected Bundle extras = new Bundle();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        AppLogger.w("VoiceSearchFragment", "onDetach");
        super.onDetach();
    }

    public void setExtras(Bundle extras) {
        // Replaces rather than merges; a null argument leaves extras null for subclasses.
        this.extras = extras;
    }
}
