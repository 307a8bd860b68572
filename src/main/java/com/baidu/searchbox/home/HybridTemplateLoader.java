/*
 * Runnable that loads a hybrid page for the given activity. It builds the local template path from
 * a root path, the template module name, the local version and the template id. When that file
 * exists and its version is newer than the recorded error version, it is loaded as a file URL in
 * the activity's web view; in every other case the activity loads its H5 or error page instead.
 * Nothing happens once the web view is null or destroyed; otherwise endLoadHybrid is called after
 * either branch.
 */
package com.baidu.searchbox.home;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

class HybridTemplateLoader implements Runnable {
    final HybridActivity activity;
    final String basePath;
    HybridTemplateLoader(HybridActivity hybridActivity, String rootPath) {
        this.activity = hybridActivity;
        this.basePath = rootPath;
    }
    @Override
    public void run() {
        if (activity.mWebView != null && !activity.mWebView.isDestroyed()) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.basePath);
            sb.append(File.separator);
            sb.append(activity.mTemplateModuleName);
            sb.append(File.separator);
            String modulePath = sb.toString();
            // Example with '/' as separator: root /r, module m, version 5 and template t.html give
            // /r/m/5/t.html.
            String path = modulePath + activity.mLocalVersion + File.separator + activity.mTemplateId;
            boolean exists = new File(path).exists();
            if (exists) {
                // With no error version recorded, -1 stays in place, so any local version of 0 or
                // more qualifies.
                long errorVersion = -1;
                boolean errVersion = true;
                try {
                    String errorVersionText = activity.mErrorVersion;
                    if (!TextUtils.isEmpty(errorVersionText)) {
                        errorVersion = Long.parseLong(activity.mErrorVersion);
                    }
                    // The local template is used only if it is newer than the version reported as broken
                    if (!TextUtils.isEmpty(activity.mTemplateId) && activity.mLocalVersion > errorVersion) {
                        errVersion = false;
                    }
                    if (!errVersion) {
                        if (HybridActivity.DEBUG) {
                            Log.e("LightBrowserActivity", "load hybird template ");
                        }
                        activity.mDownGrade = false;
                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append("file://");
                        urlBuilder.append(path);
                        urlBuilder.append(activity.buildLocalFileParams());
                        String fileUrl = urlBuilder.toString();
                        if (HybridActivity.DEBUG) {
                            Log.e("LightBrowserActivity", "fileUrl = " + fileUrl);
                        }
                        activity.mWebView.loadUrl(fileUrl);
                    } else {
                        activity.loadH5OrErrorPage();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    activity.loadH5OrErrorPage();
                }
            } else {
                activity.loadH5OrErrorPage();
            }
            activity.endLoadHybrid();
        }
    }
}
