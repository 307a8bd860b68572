/*
 * Turns the plugin framework's numeric results for install, uninstall, download and invocation
 * into host statistics. Each method maps the framework's code to the host's string code. It then
 * records through PluginInvokeUtils, and for some events also through StatisticsHelper event
 * values. Every method returns true whether or not anything was recorded.
 */
package com.baidu.searchbox.plugins.aps.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.aps.base.callback.StatisticCallback;
import com.baidu.searchbox.feed.tts.FeedTtsExternalHandler;
import com.baidu.searchbox.music.bridge.CallInterruptHandler;
import com.baidu.searchbox.personalcenter.robot.RobotNewsObservable;
import com.baidu.searchbox.plugins.PluginArgsHelper;
import com.baidu.searchbox.plugins.utils.PluginInfoHelper;
import com.baidu.searchbox.plugins.utils.PluginInvokeUtils;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class StatisticCallbackImpl implements NoProGuard, StatisticCallback {

    private static final String TAG = "StatisticCallbackImpl";
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    @Override
    public boolean addUninstallStatisticInHost(Context context, int error,
        String packageName, long installVersion) {
        // Framework code 1 is recorded as 0 and every other code as 1 in the call below; for
        // example, error 1 gives 0 and error 7 gives 1.
        if (DEBUG) {
            Log.d(TAG, "addUninstallStatisticInHost: statusCode=" + error + ", packageName=" + packageName);
        }
        // 卸载结果 0 成功, 1 失败
        PluginInvokeUtils.addUninstallStatistic(error == 1 ? 0 : 1,
                packageName, String.valueOf(installVersion));
        return true;
    }

    @Override
    public boolean addDownloadStatisticInHost(Context context, int error,
        String packageName, long version, String source) {
        if (DEBUG) {
            Log.d(TAG, "addDownloadStatisticInHost: statusCode=" + error + ", packageName=" + packageName);
        }

        // Maps the status code to a download phase
        String phase = null;
        // Only six codes are recorded: 1 gives phase 0, 4 gives 2, 21 gives 10, 22 gives 11, 3
        // gives 3 and 5 gives 5. Any other code leaves phase null and logs nothing.
        if (error == 1) {
            phase = "0";
        } else if (error == 4) {
            phase = "2";
        } else if (error == 21) {
            phase = "10";
        } else if (error == 22) {
            phase = "11";
        } else if (error == 3) {
            phase = "3";
        } else if (error == 5) {
            phase = "5";
        }

        if (phase != null) {
            PluginInvokeUtils.addDownloadStatistic(phase, packageName, String.valueOf(version), source);
        }
        return true;
    }

    @Override
    public boolean addDownloadStartStatisticInHost(Context context, int from,
        String packageName, long version) {
        if (DEBUG) {
            Log.d(TAG, "addDownloadStartStatisticInHost: statusCode=" + from + ", packageName=" + packageName);
        }
        // Any value other than 1, including 0 or a negative, is recorded as "0".
        String fromStr = from == 1 ? "1" : "0";
        PluginInvokeUtils.addDownloadStartStatistic(fromStr, packageName, String.valueOf(version));
        return true;
    }

    @Override
    public boolean addCheckDownloadApkStatisticInHost(Context context,
        int errorCode,

        String packageName,
        long version,

        String md5,
        long currentVersion) {

        String from = null;

        // Code 3 maps to md5_illegal and code 2 to packagename_illegal, so the reason does not
        // follow numeric order.
        if (errorCode == 1) {
            from = "apk_illegal";
        } else if (errorCode == 3) {
            from = "md5_illegal";
        } else if (errorCode == 2) {
            from = "packagename_illegal";
        } else if (errorCode == 4) {
            from = "increment_illegal";
        }

        // Codes outside 1 to 4 leave from null and return at once without recording anything.
        if (from == null) {
            return true;
        }

        // The event values are, in order, a reason flag, the md5, the current version and the
        // reason text. The flag renumbers the codes, so code 3 (md5) becomes "2" and code 2
        // (package name) becomes "3".
        List<String> hostValue = new ArrayList<String>();
        // 插件更新失败原因标记(1:检测Apk失败,2:检测Md5失败,3:检测packagename失败,4:检测增量失败)
        if (errorCode == 1) {
            hostValue.add("1");
        } else if (errorCode == 3) {
            hostValue.add("2");
        } else if (errorCode == 2) {
            hostValue.add("3");
        } else {
            // Only code 4 reaches this branch, since from is non-null only for codes 1 to 4.
            hostValue.add("4");
        }
        hostValue.add(md5);
        hostValue.add(String.valueOf(currentVersion));
        hostValue.add(from);
        StatisticsHelper.addEventValues(AppRuntime.getAppContext(), "018505", hostValue);
        // The download statistic uses phase "4" with the reason text as its source; for example,
        // code 3 records phase 4 with md5_illegal.
        PluginInvokeUtils.addDownloadStatistic("4", packageName, String.valueOf(version), from);
        return true;
    }

    @Override
    public boolean addInstallStatisticInHost(Context context,
        int errorCode,

        String packageName,
        String source,

        long version) {

        if (DEBUG) {
            Log.d(TAG, "addInstallStatisticInHost: result=" + errorCode + ", packageName=" + packageName
                + ", failReason=" + source);
        }

        // Only codes 1 and 2 are recorded. Code 1 is stored as true in the event values and as "0"
        // in the install statistic, and code 2 as false and "1".
        if (errorCode == 1 || errorCode == 2) {
            List<String> hostValue = new ArrayList<String>();
            hostValue.add(packageName);
            hostValue.add(String.valueOf(errorCode == 1));
            hostValue.add(source);
            StatisticsHelper.addEventValues(AppRuntime.getAppContext(), "018504", hostValue);
            // The event values are logged even for an empty package name, but the install
            // statistic and its install-info lookup need one.
            if (!TextUtils.isEmpty(packageName)) {
                PluginInvokeUtils.addInstallStatistic(errorCode == 1 ? "0" : "1",
                        packageName, source, String.valueOf(version), PluginInfoHelper.getInstallInfo(packageName));
            }
        }

        return true;
    }

    @Override
    public boolean addInvokePluginStatisticInHost(Context context, int result, String packageName,
        String action, String customSubTab, int status, Object[] params, boolean isPluginInited, long installVersion) {
        if (DEBUG) {
            Log.d(TAG, "addInvokePluginStatisticInHost: result=" + result + ", packageName=" + packageName
                + ", methodName=" + action + ", from=" + customSubTab);
        }

        // Invoking callXiaoDu on com.baidu.robot also posts an InvokeDumi interrupt to the feed
        // TTS and music handlers and tells robot news observers, before the usual statistic.
        if (TextUtils.equals(packageName, "com.baidu.robot") && TextUtils.equals(action, "callXiaoDu")) {
            FeedTtsExternalHandler.postInterrupt("InvokeDumi");
            CallInterruptHandler.postInterrupt("InvokeDumi");
            RobotNewsObservable.getInstance().onRobotInvoked();
        }

        // Name and id are read from the invocation params and sent along with the statistic.
        final String name = PluginArgsHelper.getName(params);
        final String id = PluginArgsHelper.getId(params);

        PluginInvokeUtils.addInvokeStatistic(AppRuntime.getAppContext(), result, packageName, action, customSubTab, name, id, isPluginInited, String.valueOf(installVersion), 0);

        return true;
    }

    @Override
    public boolean addInvokePluginSpeedStatisticInHost(Context context, long costTime,
        String packageName, String action, String customSubTab, boolean isPluginInited, int result,
        long installVersion) {
        if (DEBUG) {
            Log.d(TAG, "addInvokePluginSpeedStatisticInHost: packageName=" + packageName +
                ", methodName=" + action +
                ", duration=" + costTime + "ms" +
                ", isPluginInited=" + isPluginInited +
                ", installVersion=" + installVersion);
        }

        // The cost time is passed through unchanged in milliseconds, as the debug log shows.
        PluginInvokeUtils.addInvokeSpeedStatistic(costTime, packageName, action, customSubTab, isPluginInited, result, installVersion);
        return true;
    }
}
