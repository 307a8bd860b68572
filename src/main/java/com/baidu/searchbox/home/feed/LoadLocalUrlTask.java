/*
 * Chooses between loading a locally stored hybrid template and falling back to the activity's H5
 * or error page, then records speed and flow statistics. The template file path is built from a
 * root directory, the activity's module name, its local version and its template id. The local
 * file is used only when it exists, the id is non-empty and the local version is newer than a
 * recorded error version. Every path past the web-view check ends by marking speed stage 5 and
 * setting flow type "5" statistics.
 */
package com.baidu.searchbox.home.feed;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.util.speedflow.HomeSpeedLoggerHolder;

import java.io.File;

class LoadLocalUrlTask implements Runnable {

    final FeedDetailActivity activity;
    final String templateRootDir;

    LoadLocalUrlTask(FeedDetailActivity activity, String templateRootDir) {
        this.activity = activity;
        this.templateRootDir = templateRootDir;
    }

    @Override
    public void run() {
        // A missing or destroyed web view ends the task before any loading or statistics.
        if(activity.mWebView == null || activity.mWebView.isDestroyed()){
            return;
        }
        String url;
        long templateVersionErrorCodePosted;

        String tplpath = templateRootDir + File.separator +
                activity.mTemplateModuleName + File.separator;
        // Example: root "/tpl", module "feed", version 3 and id "index.html" give
        // "/tpl/feed/3/index.html".
        String fullPath = tplpath + activity.mLocalVersion + File.separator + activity.mTemplateId;
        if (new File(fullPath).exists()) {
            try {
                if (!TextUtils.isEmpty(activity.mErrorVersion)) {
                    // A non-numeric error version throws NumberFormatException, which the catch
                    // below turns into the H5 fallback.
                    templateVersionErrorCodePosted = Long.parseLong(activity.mErrorVersion);
                } else {
                    templateVersionErrorCodePosted = -1;
                }
                // Local version 3 with error version "3" fails this test and falls back; with no
                // error version, -1 lets any version of 0 or above pass.
                if (!TextUtils.isEmpty(activity.mTemplateId) && activity.mLocalVersion > templateVersionErrorCodePosted) {
                    if (FeedDetailActivity.DEBUG) {
                        Log.e("FeedDetailActivity", "load hybird template ");
                    }
                    // Cleared only on the local-template path; the fallback paths leave mDownGrade
                    // as it was.
                    activity.mDownGrade = false;
                    // Whatever buildLocalFileParams returns is appended directly after the file
                    // path.
                    url = "file://" + fullPath + activity.buildLocalFileParams();

                    if (FeedDetailActivity.DEBUG) {
                        Log.e("FeedDetailActivity", "fileUrl = " + url);
                    }
                    activity.mWebView.loadUrl(url);
                } else {
                    activity.loadH5OrErrorPage();
                }
                if (FeedDetailActivity.DEBUG) {
                    long endLoadTime = System.currentTimeMillis();
                    Log.e("FeedDetailActivity", "loadLocalUrl total Time = " + (endLoadTime - activity.mBeforeLoadUrlTime));
                    Log.e("FeedDetailActivity", "load hybird total Time = " + (endLoadTime - activity.mCreateTime));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                activity.loadH5OrErrorPage();
                if (FeedDetailActivity.DEBUG) {
                    Log.e("FeedDetailActivity", "loadLocalUrl total Time = " + (System.currentTimeMillis() - activity.mBeforeLoadUrlTime));
                }
            }
        } else {
            activity.loadH5OrErrorPage();
            if (FeedDetailActivity.DEBUG) {
                Log.e("FeedDetailActivity", "loadLocalUrl total Time = " + (System.currentTimeMillis() - activity.mBeforeLoadUrlTime));
            }
        }


        // getInstance is checked before each use, so a missing logger skips only the stage mark
        // and its debug log.
        if (HomeSpeedLoggerHolder.getInstance(activity) != null) {
            HomeSpeedLoggerHolder.getInstance(activity).markStage(5);
        }
        activity.addSpeedLogExtra();
        if (FeedDetailActivity.DEBUG) {
            if (HomeSpeedLoggerHolder.getInstance(activity) != null) {
                Log.e("FeedDetailActivity", "SpeedLogger = " + HomeSpeedLoggerHolder.getInstance(activity).getLogContent());
            }
        }
        // Flow statistics are recorded on every path, including the fallbacks, with the activity's
        // nid, URL and slog.
        HomeFlowStatistics.setFlowType("5");
        HomeFlowStatistics.setValue(HomeFlowStatistics.buildValue("landing_page",
                "hybrid_page", activity.mContextNid,
                HomeFlowStatistics.buildExtra(activity, activity.getUrl(), activity.mFlowSlog)));
    }
}
