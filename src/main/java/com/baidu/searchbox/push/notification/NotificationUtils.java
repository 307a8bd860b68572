/*
 * Checks whether the app may post notifications and, when it may not, shows a dialog at most once
 * per configurable interval. The dialog's button leads to the system settings screens. The
 * interval comes from RemoteConfigStore and the last display time from PreferenceUtils, both in
 * seconds. The three is…Enabled helpers report per-feature notification switches, which two push
 * bind types force on.
 */
package com.baidu.searchbox.push.notification;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.ext.widget.dialog.NotificationSettingDialog;
import com.baidu.android.pushservice.PushManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.RemoteConfigStore;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    public static void showPermissionDialogIfNeeded(Context context) {
        if (!isNotificationEnabled2(SearchBoxApp.getAppContext())) {
			// Stored in seconds. It is 0 when the dialog has never been shown, so the first check
			// with a normal interval shows it.
			long lastTime = PreferenceUtils.getLong("dialog_last_showtime_key", 0);
			long curTime = System.currentTimeMillis()/1000;
			long interval = 604800;//中控设置超时一周，默认
			String pref_push_interval = RemoteConfigStore.getString("pref_push_interval", String.valueOf(interval));
			if (!TextUtils.isEmpty(pref_push_interval))
			{
				// A non-numeric value keeps the weekly default, while zero or a negative value
				// turns the reminder off entirely.
				try {
					interval = Long.parseLong(pref_push_interval);
					if (interval <= 0) {
						return;
					}
				} catch (Exception e) {
					if (DEBUG) {
						Log.e("NotificationUtils", "checkNotificationsEnabled() Exception:" + e);
					}
				}
			}
			// The comparison is strict: with the default interval and a last showing at t, the
			// dialog next appears at t + 604801 or later. The time is saved before showing, so
			// even a null context uses up the interval.
			if ((curTime - lastTime) > interval) {
				PreferenceUtils.setLong("dialog_last_showtime_key", curTime);
                showNotificationDialog(context);
            }
        }
    }

    public static void showNotificationDialog(Context context) {
        if (context == null) {
            return;
        }
        // context must be an Activity, since it is cast for setOwnerActivity. setCancelable(false)
        // keeps back presses and outside taps from dismissing the dialog.
        final NotificationSettingDialog mNotificationInfoDialog = (NotificationSettingDialog) new NotificationSettingDialog.Builder(context).setListener(null).create();
        mNotificationInfoDialog.setCancelable(false);
        mNotificationInfoDialog.setSettingClickListener(new NotificationSettingsClickListener(context));
        mNotificationInfoDialog.setOwnerActivity((Activity) context);
        mNotificationInfoDialog.show();
        UbcStatistics.onEvent("377", Utility.generateJsonString("type", "display"));
    }

    public static void openNotificationSettings(Context context) {
        // On API 21 and later this opens the per-app notification settings, passing the package
        // name and uid as extras. Any failure falls back to the app details screen, as do older
        // releases.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e("NotificationUtils", "openNotificationSettingPages() Exception:" + e);
                }
                openAppDetailSettings(context);
            }
        } else {
            openAppDetailSettings(context);
        }
    }

    public static void openAppDetailSettings(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Reads the OP_POST_NOTIFICATION app op by reflection; treated as enabled when it cannot be checked.
    public static boolean isNotificationEnabled2(Context context) {
        // Below API 19 there is no AppOpsManager, so the check is skipped and true is returned.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{
                        Integer.TYPE, Integer.TYPE, String.class
                });
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the argument to get is ignored. The op code, uid and
                // package go to checkOpNoThrow, and only MODE_ALLOWED counts as enabled, so
                // ignored or errored modes read as disabled.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                int mode = (Integer) checkOpNoThrowMethod.invoke(appOpsManager, new Object[]{
                        value, uid, pkg
                });
                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e("NotificationUtils", "isNotificationEnabled() Exception:" + e);
                }
            }
        }
        return true;
    }

    public static boolean isSoundEnabled() {
        // Bind types 2 and 3 force this on; otherwise the user's preference decides, defaulting to
        // on when never set. isVibrateEnabled and isMessageNotifyEnabled follow the same rule with
        // their own keys.
        int bindType = PushManager.getBindType(SearchBoxApp.getAppContext());
        return (bindType == 2 || bindType == 3)
                || PreferenceUtils.getBoolean("key_receive_msg_notify_sound", true);
    }

    public static boolean isVibrateEnabled() {
        int bindType = PushManager.getBindType(SearchBoxApp.getAppContext());
        return (bindType == 2 || bindType == 3)
                || PreferenceUtils.getBoolean("key_receive_msg_notify_virbate", true);
    }

    public static boolean isMessageNotifyEnabled() {
        int bindType = PushManager.getBindType(SearchBoxApp.getAppContext());
        return (bindType == 2 || bindType == 3)
                || PreferenceUtils.getBoolean("key_receive_msg_notify", true);
    }
}
