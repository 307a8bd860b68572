package com.baidu.searchbox.home.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.home.HybridActivity;
import com.baidu.searchbox.home.feed.util.FeedDetailJavaScriptInterface;
import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.ui.NetworkErrorView;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.HomeSpeedLoggerHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The article page that a feed item opens (scheme "hybrid"). It keeps the feed's hybrid templates
 * in files/template/&lt;module&gt;/&lt;version&gt;: the version bundled in the assets
 * (hybrid/&lt;module&gt;/&lt;module&gt;.zip) is unpacked on first use, and a newer one that
 * HybridTemplateLoader downloaded (files/template/&lt;module&gt;.zip) replaces it. The page gets the
 * feed item's context through Bdbox_android_feed.getContextInfo, and closes with a swipe to the
 * right.
 */
public class FeedDetailActivity extends HybridActivity {
    public static final boolean DEBUG = HybridActivity.DEBUG;
    private static final String TAG = "FeedDetailActivity";

    /** Extra holding the feed item's context JSON (with its "nid"). */
    public static final String KEY_CONTEXT = "context";
    private static final String DEFAULT_MODULE = "feed";
    private static final String DEFAULT_TEMPLATE_ID = "landing.html";

    long mCreateTime;
    long mBeforeLoadUrlTime;
    long mAssetVersion = -1;
    long mUpdateVersion = -1;
    String mContextNid = "-1";
    String mContextJsonStr;
    String mFlowSlog;
    private SlidingPaneHelper mSlideHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCreateTime = System.currentTimeMillis();
        if (getIntent() != null) {
            mContextJsonStr = getIntent().getStringExtra(KEY_CONTEXT);
            mFlowSlog = getIntent().getStringExtra("slog");
            if (!TextUtils.isEmpty(mContextJsonStr)) {
                try {
                    mContextNid = new JSONObject(mContextJsonStr).optString("nid", "-1");
                } catch (JSONException e) {
                    if (DEBUG) {
                        Log.d(TAG, "context is no JSON: " + mContextJsonStr);
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
        if (mNetworkErrorView instanceof NetworkErrorView) {
            ((NetworkErrorView) mNetworkErrorView).setReloadClickListener(new FeedRetryClickListener(this));
        }
        mSlideHelper = new SlidingPaneHelper();
        mSlideHelper.wrapView(this, findViewById(android.R.id.content));
        mSlideHelper.setFadeColor(0);
        mSlideHelper.setPanelListener(new PanelCloseListener(this));
    }

    @Override
    protected void onInitLightBrowser() {
        super.onInitLightBrowser();
        FeedDetailJavaScriptInterface feedInterface =
                new FeedDetailJavaScriptInterface(this, mLightBrowserView.getWebView());
        feedInterface.setmContextJsonStr(mContextJsonStr);
        mLightBrowserView.getWebView().addJavascriptInterface(feedInterface,
                FeedDetailJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
    }

    @Override
    protected String getTemplateModuleName() {
        String module = super.getTemplateModuleName();
        return TextUtils.isEmpty(module) ? DEFAULT_MODULE : module;
    }

    @Override
    protected String getTemplateId() {
        String id = super.getTemplateId();
        return TextUtils.isEmpty(id) ? DEFAULT_TEMPLATE_ID : id;
    }

    /** Brings the module's template up to date off the main thread, then loads it. */
    @Override
    protected void loadLocalUrl() {
        mBeforeLoadUrlTime = System.currentTimeMillis();
        mUiHandler.postDelayed(new LoadingTimeoutTask(this), 8000L);
        TaskScheduler.execute(new FeedTemplateLoadTask(this), "feed_template_load");
    }

    @Override
    protected void showLoading() {
        runOnUiThread(new FeedShowLoadingTask(this));
    }

    @Override
    protected void hideLoading() {
        runOnUiThread(new FeedHideLoadingTask(this));
    }

    @Override
    protected void showNetWorkErrView() {
        runOnUiThread(new NetworkErrorShowTask(this));
    }

    @Override
    protected void hideNetWorkErrView() {
        runOnUiThread(new NetworkErrorHideTask(this));
    }

    @Override
    protected void endLoadHybrid() {
        mUiHandler.postDelayed(new LoadingError102Task(this), 5000L);
    }

    @Override
    protected FeedTemplateUtil.TemplateStat buildModeTemplateUbc(int status) {
        return new FeedTemplateUtil.TemplateStat(mTemplateModuleName, mTemplateId, status,
                String.valueOf(mAssetVersion), String.valueOf(mLocalVersion), String.valueOf(mUpdateVersion),
                mErrorVersion, mDownGrade, 0, getH5Url());
    }

    final void mkdirsIfNeed(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /** Unpacks the bundled template into templateDir/module/assetVersion and uses it. */
    final void doCopyFromAssetAndUnzipToModuleDir(String templateDir) {
        String moduleDir = templateDir + File.separator + mTemplateModuleName;
        String zipPath = moduleDir + File.separator + mTemplateModuleName + ".zip";
        if (FeedTemplateUtil.extractTemplateFromAssets(this, mTemplateModuleName, moduleDir)
                && FeedTemplateUtil.unzipTemplate(this, zipPath, moduleDir + File.separator + mAssetVersion)) {
            setModuleTemplateVersion(mAssetVersion);
        } else {
            FeedTemplateUtil.reportTemplateStat(this, buildModeTemplateUbc(5));
        }
        FileUtils.deleteFile(new File(zipPath));
    }

    /** Records the version that this module loads and that the next start looks for. */
    final void setModuleTemplateVersion(long version) {
        mLocalVersion = version;
        FeedTemplateUtil.saveModuleCache(mTemplateModuleName, String.valueOf(version));
    }

    /** Forgets the module's recorded version, so the next start checks the directory again. */
    final void resetModuleTemplateVersion() {
        mLocalVersion = -1;
        FeedTemplateUtil.saveModuleCache(mTemplateModuleName, "");
    }

    /** Uses the recorded version if its template is on disk. */
    final boolean findModuleTemplate(String templateDir, String versionStr, File moduleDir) {
        try {
            long version = Long.parseLong(versionStr);
            File template = new File(moduleDir, version + File.separator + mTemplateId);
            if (template.exists()) {
                mLocalVersion = version;
                return true;
            }
        } catch (NumberFormatException e) {
            if (DEBUG) {
                Log.d(TAG, "bad module version " + versionStr);
            }
        }
        return false;
    }

    /** Loads the template (or the H5 page) on the main thread. */
    final void postLoadLocalTemplate(String templateDir) {
        Utility.runOnUiThread(new LoadLocalUrlTask(this, templateDir));
        endLoadHybrid();
    }

    /**
     * A template zip that HybridTemplateLoader downloaded (templateDir/module.zip) is unpacked as
     * the next version, used from the next start on, and removed.
     */
    final void checkAndUnzipUpdateModuleZipFile(HybridTemplateLoader.TemplateInfo info, String templateDir) {
        File zip = new File(templateDir + File.separator + mTemplateModuleName + ".zip");
        if (!zip.exists()) {
            return;
        }
        long version = -1;
        if (info != null) {
            try {
                version = Long.parseLong(info.getVersion());
            } catch (NumberFormatException e) {
                version = -1;
            }
        }
        if (version > mLocalVersion) {
            String target = templateDir + File.separator + mTemplateModuleName + File.separator + version;
            if (FeedTemplateUtil.unzipTemplate(this, zip.getAbsolutePath(), target)) {
                FeedTemplateUtil.saveModuleCache(mTemplateModuleName, String.valueOf(version));
                FeedTemplateUtil.reportTemplateStat(this, buildModeTemplateUbc(36));
            } else {
                FeedTemplateUtil.reportTemplateStat(this, buildModeTemplateUbc(18));
            }
        }
        FileUtils.deleteFile(zip);
    }

    /** Adds this page's template versions to the speed log. */
    final void addSpeedLogExtra() {
        if (HomeSpeedLoggerHolder.getInstance(this) != null && DEBUG) {
            Log.d(TAG, "template " + mTemplateModuleName + " local " + mLocalVersion + " asset " + mAssetVersion
                    + " downgrade " + mDownGrade);
        }
    }
}
