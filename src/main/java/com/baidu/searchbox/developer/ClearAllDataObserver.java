/*
 * Receives the package manager's callback once an application's data removal finishes. It only
 * logs the success flag under the tag cl, and only in debug builds.
 */
package com.baidu.searchbox.developer;

import android.content.pm.IPackageDataObserver;

import com.baidu.android.common.logging.Log;

class ClearAllDataObserver extends IPackageDataObserver.Stub {
    final ClearAllDataListener listener;

    ClearAllDataObserver(ClearAllDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRemoveCompleted(final String packageName, final boolean succeeded) {
        if (AboutSettingsActivity.DEBUG)
            Log.e("cl", "succeeded: " + succeeded);
    }
}
