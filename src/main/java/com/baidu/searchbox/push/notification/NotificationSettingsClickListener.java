/*
 * Click handler for the notification dialog's settings button. It opens the system notification
 * settings, then logs event 377 with type "setting", pairing with the "display" event logged when
 * the dialog appears.
 */
package com.baidu.searchbox.push.notification;

import android.content.Context;
import android.view.View;

import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

final class NotificationSettingsClickListener implements View.OnClickListener {
    final Context context;

    NotificationSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v){
        NotificationUtils.openNotificationSettings(context);
        UbcStatistics.onEvent("377", Utility.generateJsonString("type", "setting"));
    }
}
