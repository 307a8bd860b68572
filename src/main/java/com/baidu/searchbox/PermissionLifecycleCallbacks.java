/*
 * Activity lifecycle callback that opens PermissionActivity whenever an activity starts while the
 * obligatory permissions are missing. SearchBoxApp registers it only on Marshmallow and later.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.PermissionUtils;

class PermissionLifecycleCallbacks extends ForegroundUpdateTrigger {
    final SearchBoxApp app;

    PermissionLifecycleCallbacks(SearchBoxApp app) {
        this.app = app;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!PermissionUtils.hasObligatoryPermissions(activity)) {
            // Starts of PermissionActivity itself, MainActivity and ManageSpaceActivity never
            // launch the permission screen, so opening that screen cannot trigger itself again;
            // those starts only log.
            if (!(activity instanceof PermissionActivity) && !(activity instanceof MainActivity) && !(activity instanceof ManageSpaceActivity)) {
                Intent intent = new Intent(activity, PermissionActivity.class);
                activity.startActivity(intent);
            } else {
                Log.i("SearchBox", "avoiding repetion");
            }
        }
    }
}
