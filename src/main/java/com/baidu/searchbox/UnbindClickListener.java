/*
 * On a dialog click, removes the session stored under mKey through SessionManager. If that
 * succeeds, it posts an UnbindPostRunnable to the fragment's handler to refresh the bind state; if
 * it fails, it shows a toast.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.share.social.core.SessionManager;

class UnbindClickListener implements DialogInterface.OnClickListener {
    final ShareSettingsActivity.SinaWeiboPrefFragment mFragment;
    final String mKey;

    UnbindClickListener(final ShareSettingsActivity.SinaWeiboPrefFragment fragment_,
    final String key) {
        mFragment = fragment_;
        mKey = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remove reports whether the key was removed, and any button triggers this call.
        if (SessionManager.getInstance(mFragment.getActivity()).
                remove(mKey)) {
            // With a null handler the refresh is skipped, and the skip is logged only in DEBUG.
            if (mFragment.mHandler != null) {
                mFragment.mHandler.post(new UnbindPostRunnable(this));
            } else if (ShareSettingsActivity.DEBUG) {
                Log.d("ShareSettingsActivity", "mHandler is null..");
            }
        } else {
            if (ShareSettingsActivity.DEBUG) {
                Log.d("ShareSettingsActivity", "unbind failed..");
            }
            String string = mFragment.getString(R.string.weibo_unbind_fail);
            // The duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(mFragment.getActivity(), string, 0).show();
        }
    }
}
