/*
 * Keeps the dialog fragment and its host activity so a click can close both.
 */
package com.baidu.searchbox.schemedispatch;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * "Cancel" of the scheme-too-new dialog: closes the dialog and its activity.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final DialogFragment fragment;
    final Activity activity;

    CancelClickListener(DialogFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing with state loss allowed avoids an exception when the activity has already
        // saved its state.
        fragment.dismissAllowingStateLoss();
        activity.finish();
    }
}
