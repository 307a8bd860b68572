/*
 * Trampoline activity for desktop shortcut icons. It accepts only the icon-invoke action and reads
 * the target intent URI and the icon name from the extras. It then either runs that intent through
 * the plugin loader, or, when the app-search plugin is missing or too old, shows a toast and
 * passes a fallback intent back to the icon utility. Every path ends in finish(), so the activity
 * never stays on screen.
 */
package com.baidu.appsearch.lite;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.util.AppIconUtils;

import java.net.URISyntaxException;

/**
 * app搜索间客户端桌面快捷icon 调用启动的页面
 *
 */
public class AppsearchDesktopIconActivity extends BaseActivity {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        if (startIntent == null) {
            finish();
            return;
        }

        // Any other action is logged with a null message and the activity closes without doing
        // anything.
        if ("com.baidu.appsearch.lite.iconinvoke".equals(startIntent.getAction())) {
            handleIconIntent(startIntent);
        } else {
            FileLogger.log("AppsearchDesktopIconActivity", null);
            finish();
        }

    }

    private void handleIconIntent(Intent iconIntent) {
        Bundle bundle = iconIntent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        String invokeAction = bundle.getString("invoke_action");
        String iconName = bundle.getString("icon_name");
        // Both extras are required; if either is missing the activity closes without a toast.
        if (TextUtils.isEmpty(invokeAction) || TextUtils.isEmpty(iconName)) {
            finish();
            return;
        }
        FileLogger.log("AppsearchDesktopIconActivity", invokeAction);

        // A negative install version is treated as the plugin not being installed; a non-negative
        // version must be above 16782898 before the intent is run.
        long version = PluginCache.getInstance("com.baidu.appsearch").getInstallVersion(getApplicationContext());
        if (version >= 0) {
            if (version > 16782898L) {
                Intent launchIntent = null;
                try {
                    // invoke_action holds an intent URI; the selector is cleared and the URI
                    // read/write grant flags are masked off, so the parsed intent cannot carry
                    // them.
                    launchIntent = Intent.parseUri(invokeAction, 0);
                    launchIntent.setSelector(null);
                    launchIntent.setFlags(launchIntent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    ActivityInfo info = launchIntent.resolveActivityInfo(getPackageManager(), 0);
                    // An intent that resolves to a non-exported activity of this app is dropped
                    // and the activity closes.
                    if (info != null && getPackageName().equals(info.packageName) && !info.exported) {
                        finish();
                        return;
                    }
                    // The plugin framework loads the target and runs the intent; the returned
                    // status code is only logged.
                    int statusCode = TargetActivatorProxy.loadTargetAndRun(SearchBoxApp.getAppContext(),
                            launchIntent, 0, null);
                    if (DEBUG) {
                        Log.d("AppsearchDesktopIconAc", "load plugin. statusCode = " + statusCode);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
            } else {
                // The icon name is formatted into the message, then an invoke intent pointing back
                // at this activity, with null extras, is handed to the icon utility together with
                // the icon name.
                String task = String.format(SearchBoxApp.getAppContext().getString(
                        R.string.apk_version_invalid), iconName);
                Toast.makeText(getApplicationContext(), task, Toast.LENGTH_SHORT).show();
                Intent fallBackIntent = AppIconUtils.createInvokeIntent("com.baidu.appsearch.lite.iconinvoke",
                        getPackageName(), this.getClass().getName(), null, null,
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                AppIconUtils.startWithIconName(getApplicationContext(), fallBackIntent, iconName);
                if (DEBUG) {
                    Log.d("AppsearchDesktopIconAc", "appsearch plugin versioncode is too low.");
                }
            }
        } else {
            // Same fallback as the version-too-low branch, but with a plain not-found message.
            String task2 = getString(R.string.apk_not_found);
            Toast.makeText(getApplicationContext(), task2, Toast.LENGTH_SHORT).show();
            Intent fallBackIntent = AppIconUtils.createInvokeIntent("com.baidu.appsearch.lite.iconinvoke",
                    getPackageName(), this.getClass().getName(), null, null,
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppIconUtils.startWithIconName(getApplicationContext(), fallBackIntent, iconName);
            if (DEBUG) {
                Log.d("AppsearchDesktopIconAc", "appsearch plugin is not installed.");
            }
        }
        finish();
    }

}
