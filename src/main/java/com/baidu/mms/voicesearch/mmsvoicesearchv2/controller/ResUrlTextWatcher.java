package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.voicesearch.middleware.utils.PrefsStore;

/**
 * Keeps the hand-typed res URL of the debug screen: it becomes the "manual input" choice and
 * is saved for the next start.
 */
class ResUrlTextWatcher implements TextWatcher {

    final DebugSettingActivity activity;

    ResUrlTextWatcher(DebugSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.savedResUrl = s.toString();
        PrefsStore.putValue(activity.getApplicationContext(), "KEY_INPUT_RESSY_URL", activity.savedResUrl);
    }
}
