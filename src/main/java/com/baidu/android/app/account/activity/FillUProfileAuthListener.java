/*
 * Ends FillUProfileActivity when authorization completes. Success shows a confirmation toast and
 * returns RESULT_OK to the caller. Failure shows the server message and finishes without setting a
 * result, so the caller gets whatever result was set before, or RESULT_CANCELED if none was.
 */
package com.baidu.android.app.account.activity;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.searchbox.R;

class FillUProfileAuthListener extends AuthorizationListener {
    final FillUProfileActivity activity;

    FillUProfileAuthListener(FillUProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity, R.string.fill_profile_hint_success, Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailed(int resultCode, String resultMsg) {
        Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
