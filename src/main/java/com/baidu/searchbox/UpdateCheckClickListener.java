/*
 * Click listener for the About screen that starts an update check. On the update button it shows
 * the checking text and disables the button, then passes activity.updateListener to one of two
 * checkers, so the result reaches the activity through that listener.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.update.UpdateChecker;
import com.baidu.searchbox.update.VersionUpdateChecker;
import com.baidu.searchbox.util.Utility;

/**
 * 关于页面检查更新按钮点击事件
 */
class UpdateCheckClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    UpdateCheckClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids other than about_logo_update_button fall through to default and do nothing, so a
        // click on any other view has no effect.
        switch (v.getId()) {
            case R.id.about_logo_update_button:
                activity.updateButton.setText(R.string.about_checking);
                // Disabling clicks stops a second tap from starting another check while one runs;
                // nothing in this listener makes the button clickable again.
                activity.updateButton.setClickable(false);
                Context context = activity.getApplicationContext();
                // Special versions check through UpdateChecker bound to the activity, other builds
                // through VersionUpdateChecker with the application context; both report to the same
                // listener.
                if (Utility.isSpecialVersion()) {
                    UpdateChecker checker = UpdateChecker.getInstance(activity);
                    checker.checkUpdate(activity, activity.updateListener);
                } else {
                    VersionUpdateChecker checker = VersionUpdateChecker.getInstance(context);
                    checker.checkUpdateNormal(context, activity.updateListener);
                }
                break;
            default:
                break;
        }

    }
}
