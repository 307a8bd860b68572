/*
 * Entry activity for the app-search icon. It reads target_class, type and label from the launching
 * intent, records a statistics event, and branches on whether the installed app-search package
 * passes the version check. When it passes, the target is started directly and the activity
 * closes. Otherwise type 3 installs an APK from the path in target_class, and other types load the
 * app-search plugin; TargetLoadCallback then runs launchIntent and closes the activity once
 * loading ends. Because the loading path leaves the activity visible, onRestart closes it when the
 * user comes back.
 */
package com.baidu.appsearch.lite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.AppIconUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.net.URISyntaxException;

/**
 * 应用搜索的检查，并调用应用搜索插件。
 */
public class AppsearchIconActivity extends BaseActivity {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Package-private so TargetLoadCallback can read it; it holds the intent run after the plugin
     * loads, and stays an empty intent when type is neither 1 nor 2 or when parsing fails.
     */
    Intent launchIntent;

    /**
     * target_class is used as a class name for type 1, an intent URI for other types, and an APK
     * file path for type 3 on the install path.
     */
    private String targetClass = "";
    private int type = 1;
    private String label = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch is rejected nothing else runs, including the statistics event.
        if (IntentUtils.isLaunchRejected(this)) {
            return;
        }
        FileLogger.log("AppsearchIconActivity", null);
        Intent intent = getIntent();
        if (intent != null) {
            targetClass = intent.getStringExtra("target_class");
            type = intent.getIntExtra("type", 1);
            label = intent.getStringExtra("label");
        }

        StatisticsHelper.onEvent(this,
                "016005",
                "" + type);

        if (isAppSearchVersionOk(getApplicationContext())) {
            launchIconTarget();
            finish();
        } else {
            if (type == 3) {
                installApk();
            } else {
                launchTarget();
            }
        }

    }

    private void launchTarget() {
        // A loading view is shown while the plugin loads; the activity stays open until the
        // callback finishes it.
        setContentView(new LoadingView(this));

        if (TextUtils.isEmpty(targetClass)) {
            finish();
            return;
        }

        launchIntent = new Intent();
        if (type == 1) {
            // Type 1 addresses a class inside the app-search package by explicit component; type 2
            // replaces the intent only when parseLaunchUri accepts the URI.
            launchIntent.setComponent(new ComponentName("com.baidu.appsearch", targetClass));
        } else if (type == 2) {
            try {
                Intent parsed = parseLaunchUri(targetClass);
                if (parsed != null) {
                    launchIntent = new Intent(parsed);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // The plugin is loaded whatever launchIntent became; the callback runs it only on success.
        TargetActivatorProxy.loadTarget(getApplicationContext(), "com.baidu.appsearch",
                new TargetLoadCallback(this), 0, null);

    }

    private void launchIconTarget() {
        if (type == 1) {
            // Type 1 sends the invoker action with its own func and backop extras, type 3 reuses
            // the utility launch, and other types parse target_class as an intent URI.
            Intent intent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
            intent.setPackage("com.baidu.appsearch");
            intent.putExtra("func", "12");
            intent.putExtra("backop", "1");
            intent.putExtra("id", getPackageName());
            Utility.startActivitySafely(this, intent, false);
        } else if (type == 3) {
            AppSearchUtils.launchAppSearch(this, true);
        } else {
            if (TextUtils.isEmpty(targetClass)) {
                return;
            }
            try {
                Intent target = parseLaunchUri(targetClass);
                if (target != null) {
                    Utility.startActivitySafely(this, target, false);
                }
            } catch (URISyntaxException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after every branch except the early return on an empty target, including after a
        // rejected or unparsable URI.
        AppIconUtils.recordIconLaunch(getApplicationContext(), getPackageName(),
                getClass().getName(), label);
    }

    /**
     * Shared URI parsing: it clears the selector and removes URI grant flags, and returns null for
     * a non-exported activity of this app; a malformed URI throws URISyntaxException to the
     * caller.
     */
    private Intent parseLaunchUri(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, 0);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        if (info != null && getPackageName().equals(info.packageName) && !info.exported) {
            return null;
        }
        return intent;
    }

    private void installApk() {
        String path = targetClass;
        File packageFile = new File(path);
        // isFile() rules out missing paths and directories; on success the system installer opens,
        // otherwise a toast shows and the launch is recorded.
        if (!TextUtils.isEmpty(path) && packageFile.isFile()) {
            AppSearchUtils.installApk(this, packageFile);
        } else {
            // 安装包未下载
            Toast.makeText(getApplicationContext(), getString(R.string.apk_not_found), Toast.LENGTH_SHORT).show();
            AppIconUtils.recordIconLaunch(getApplicationContext(), getPackageName(),
                    getClass().getName(), label);
        }
        finish();

    }

    /**
     * Checks the versionCode of the app-search package; a missing package gives false, and the
     * version must be strictly above 16783368.
     */
    public static boolean isAppSearchVersionOk(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo("com.baidu.appsearch", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (packageInfo == null) {
            return false;
        } else {
            long version = packageInfo.versionCode;
            return (version > 16783368);
        }
    }

    @Override
    protected void onRestart() {
        // When the user returns to this activity, for example from the installer or a plugin page,
        // it closes instead of showing the loading view again.
        super.onRestart();
        finish();
    }
}
