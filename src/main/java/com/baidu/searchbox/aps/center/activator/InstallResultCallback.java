/*
 * Serves as the single per-package install listener handed to PluginInstallManager. It turns each
 * result into an optional toast, asks for a restart on result code 3, and passes the result to
 * every caller callback queued for the package. Finally it frees the install-toast slot so the
 * next install can toast again.
 */
package com.baidu.searchbox.aps.center.activator;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;

final class InstallResultCallback implements PluginInstallCallback {
    final String packageName;
    final boolean showResultToast;

    InstallResultCallback(String packageName, boolean showResultToast) {
        this.packageName = packageName;
        this.showResultToast = showResultToast;
    }

    @Override
    public void onResult(String resultPackageName, int resultCode, String extraInfo) {
        if (BaseConfiger.isDebug())
            Log.d("TargetActivatorProxy", "getInstallCallback: resultPackageName=" + resultPackageName + "; resultCode=" + resultCode + "; extraInfo=" + extraInfo);

        // 安装成功只处理同一包名的通知
        if ((resultCode == 1) && (!TextUtils.equals(this.packageName, resultPackageName)))
            return;
        // This point is reached for successes of this package and for every non-success result,
        // whatever package it names. Those results are reported under this.packageName.
        String title = PluginCache.getInstance(this.packageName).getName(TargetActivatorProxy.getAppContext());
        if (TextUtils.isEmpty(title))
            title = "";
        PluginInstallCallback.ExtraInfo info = PluginInstallCallback.ExtraInfo.parse(extraInfo);
        // A missing or unparsable extra info yields -1, which getFormatTextForInstallCallback
        // treats as the generic case; result 2 with -1 gives the plain failure text.
        int extraCode = info != null ? info.statusCode : -1;
        String tip = TargetActivatorProxy.getFormatTextForInstallCallback(title, resultCode, extraCode);
        if (!TextUtils.isEmpty(tip) && (this.showResultToast))
            CommonUtils.showToast(tip, 1);
        // Restart handling runs before the queued callbacks are told.
        if (resultCode == 3)
            TargetActivatorProxy.doRestart(TargetActivatorProxy.getAppContext(), this.packageName);
        TargetActivatorProxy.notifyCallbackResult(this.packageName, resultCode, extraInfo);
        TargetActivatorProxy.clearInstallToast(TargetActivatorProxy.getAppContext(), this.packageName);
    }
}
