package com.baidu.searchbox.schemedispatch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.baidu.searchbox.AboutActivity;

/**
 * "Update" of the scheme-too-new dialog: opens the about page, where the app checks for and
 * installs its update, and closes the dialog.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
    final DialogFragment fragment;
    final Activity activity;

    UpdateClickListener(DialogFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
        fragment.dismissAllowingStateLoss();
        activity.finish();
    }
}
