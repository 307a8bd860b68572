/*
 * Dialog button handler that opens the system location source settings. When no activity handles
 * that action, it falls back to the general settings screen.
 */
package com.baidu.bainuosdk.local.city;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** 打开位置设置listener*/
final class LocationSettingsClickListener implements DialogInterface.OnClickListener{

    final Activity activity;

    LocationSettingsClickListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try{
            activity.startActivity(intent);
        }catch (ActivityNotFoundException e){
            // The same intent is reused with only its action changed. A failure on this second
            // attempt is ignored, so the click then does nothing.
            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
            try{
                activity.startActivity(intent);
            }catch (Exception e2){
            }
        }
    }
}
