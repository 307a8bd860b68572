/*
 * Connects the update dialog's WebView page to the app's update machinery. Page script reads the
 * update payload, then calls back to download now, defer to app exit, postpone, ignore, or steer a
 * running download. Every download entry point parses the JSON argument and checks its signature
 * against mUpdateInfo.getRn(). It then Base64-decodes the data field into a second JSON holding
 * the URLs, and either logs a failure and posts an invalid-data runnable or hands the URL to the
 * UpdateDownloader singleton. force should run before now or nowPatch, since only it sets
 * mListener.
 */
package com.baidu.searchbox.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.plugins.utils.UpdateDownloader;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.RuntimeEnvUtils;
import com.baidu.searchbox.util.Utility;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJavaScriptInterface implements NoProGuard {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "UpdateJavaScriptInterface";
    /**
     * Three %d slots for total, cur and speed, wrapped in single quotes so the result is a
     * JavaScript string literal; format(PROGRESS_JSON, 100, 40, 5) gives
     * '{"total":"100","cur":"40","speed":"5"}', which fills the %s in DOWNLOAD_PROGRESS_JS.
     */
    static final String PROGRESS_JSON = "'{\"total\":\"%d\",\"cur\":\"%d\",\"speed\":\"%d\"}'";
    public static final String DOWNLOAD_PROGRESS_JS = "javascript:window.Bdbox.android.revUpdate.progressChanged(%s);";
    public static final String JAVASCRIPT_INTERFACE_NAME_WEB = "Bdbox.android.revUpdate";
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_revUpdate";

    /**
     * Source of the signature value getRn(), the force-upgrade flag and the version code stored by
     * ignore.
     */
    private UpdateInfo mUpdateInfo;
    protected Context mAppContext;
    protected UpdateDialogActivity mUpdateDialog;
    BaseWebView mWebView;
    ImageView mClose;
    /**
     * Null until force(true) installs a ForceDownloadListener; download and cancel receive
     * whatever is here, so calls made before force pass null.
     */
    private DownloadListener mListener;

    /**
     * Keeps the application context rather than the dialog activity for downloader and statistics
     * calls, and installs the initial close handler that force later replaces on the main thread.
     */
    public UpdateJavaScriptInterface(UpdateDialogActivity dialog, BaseWebView webView, ImageView close,
                                     UpdateInfo info) {
        mAppContext = dialog.getApplicationContext();
        this.mUpdateDialog = dialog;
        this.mWebView = webView;
        this.mClose = close;
        this.mUpdateInfo = info;
        this.mClose.setOnClickListener(new UpdateDialogCloseListener(this));
    }

    @JavascriptInterface
    public String getSecData() {
        if (DEBUG) Log.d(TAG, "js get info");
        return mUpdateInfo.getJsData();
    }

    /**
     * Starts a full-package download. datas must pass verifyJson against getRn(), and its decoded
     * data must hold a non-empty file_url; file_md5 is optional and optString yields an empty
     * string when absent. With a null mUpdateInfo only the statistics event is recorded.
     */
    @JavascriptInterface
    public void now(String datas) {
        if (DEBUG) Log.d(TAG, "now.infos=" + datas);

        StatisticsHelper.onEvent(mAppContext, "011901");
        if (mUpdateInfo != null) {
            boolean ret = false;
            String url = null;
            String md5 = null;
            try {
                JSONObject json = new JSONObject(datas);
                if(UpdateSignUtil.verifyJson(json, mUpdateInfo.getRn())){
                    url = new String(Base64.decode(json.getString("data"), 0), "utf-8");
                    JSONObject data = new JSONObject(url);
                    url = data.getString("file_url");
                    md5 = data.optString("file_md5");
                    ret = !TextUtils.isEmpty(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // On failure the raw payload is logged, the dialog closes, and the follow-up goes
            // through Utility.runOnUiThread because JavascriptInterface methods are invoked on a
            // WebView background thread.
            if(!ret) {
                StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(),"011922","JSDATA VALID FAILED: now " + datas);
                mUpdateDialog.finish();
                Utility.runOnUiThread(new NowInvalidRunnable(this));
            } else {
                // Avoids starting a second download while one for this update is running.
                if(!UpdateDialogHelper.isDownloading(mUpdateInfo)) {
                    UpdateDownloader.getInstance(mAppContext).download(url,mListener,mUpdateInfo,md5);
                }
                // Forced upgrades leave the dialog open; only optional ones close it once the
                // download is handed off.
                if(!mUpdateInfo.isForceUpgrade())
                mUpdateDialog.finish();
            }
        }

    }

    /**
     * Patch variant of now: file_md5 and patch_url are read with getString, so a missing one
     * throws JSONException and fails validation, and all three values must be non-empty. The
     * statistics event is recorded only after validation succeeds.
     */
    @JavascriptInterface
    public void nowPatch(String datas) {
        if (DEBUG) Log.d(TAG, "nowPatch.options=" + datas);

        if (mUpdateInfo != null) {
            boolean ret = false;
            String url = null;
            String md5 = null;
            String patch = null;
            try {
                JSONObject json = new JSONObject(datas);
                if(UpdateSignUtil.verifyJson(json, mUpdateInfo.getRn())){
                    url = new String(Base64.decode(json.getString("data"), 0), "utf-8");
                    JSONObject data = new JSONObject(url);
                    url = data.getString("file_url");
                    md5 = data.getString("file_md5");
                    patch = data.getString("patch_url");
                    ret = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(patch);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(!ret) {
                StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(),"011922","JSDATA VALID FAILED: nowPatch " + datas);
                mUpdateDialog.finish();
                Utility.runOnUiThread(new NowPatchInvalidRunnable(this));
            } else {
                StatisticsHelper.onEvent(mAppContext, "011901");
                if (mUpdateInfo != null && !UpdateDialogHelper.isDownloading(mUpdateInfo)) {
                    // Forced upgrades take the full package and keep the dialog open; optional
                    // upgrades download the patch with its md5 and then close the dialog.
                    if(mUpdateInfo.isForceUpgrade()) {
                        UpdateDownloader.getInstance(mAppContext).download(url,mListener,mUpdateInfo,md5);
                    }else {
                        if(TextUtils.isEmpty(patch) || TextUtils.isEmpty(md5)) {
                            UpdateDownloader.getInstance(mAppContext).download(url,mListener,mUpdateInfo,md5);
                        }else {
                            UpdateDownloader.getInstance(mAppContext).downloadPatch(url,patch,md5,mUpdateInfo);
                        }
                        mUpdateDialog.finish();
                    }


                }

            }
        }
    }

    /**
     * Defers the update to app exit. The dialog is finished before parsing, so it closes whatever
     * the payload holds. On success the force flag comes from VersionUpdateChecker's current info,
     * not mUpdateInfo: forced exits at once, otherwise downloadOnExit gets the URL with a null
     * patch.
     */
    @JavascriptInterface
    public void onExit(String datas) {
        if (DEBUG) Log.d(TAG, "onExit.infos=" + datas);

        mUpdateDialog.finish();
        boolean ret = false;
        String url = null;
        String md5 = null;
        try {
            JSONObject json = new JSONObject(datas);
            if(UpdateSignUtil.verifyJson(json, mUpdateInfo.getRn())){
                url = new String(Base64.decode(json.getString("data"), 0), "utf-8");
                JSONObject data = new JSONObject(url);
                url = data.getString("file_url");
                md5 = data.optString("file_md5");
                ret = !TextUtils.isEmpty(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(!ret) {
            StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(),"011922","JSDATA VALID FAILED: onExit " + datas);
            Utility.runOnUiThread(new OnExitInvalidRunnable(this));
        }else {
            StatisticsHelper.onEvent(mAppContext, "011902");
            VersionUpdateChecker checker = VersionUpdateChecker.getInstance(mAppContext);
            UpdateInfo newInfo = checker.getUpdateInfo();
            if (newInfo.isForceUpgrade()) {
                RuntimeEnvUtils.exitApp(mAppContext);
            } else {
                UpdateDownloader.getInstance(mAppContext).downloadOnExit(url, null, md5);
            }
        }
    }

    /**
     * Same flow as onExit, but the dialog closes after parsing, file_md5 and patch_url are
     * mandatory, and the patch URL is passed to downloadOnExit.
     */
    @JavascriptInterface
    public void onExitPatch(String datas) {
        if (DEBUG) Log.d(TAG, "onExitPatch.options=" + datas);
        boolean ret = false;
        String url = null;
        String md5 = null;
        String patch = null;
        try {
            JSONObject json = new JSONObject(datas);
            if(UpdateSignUtil.verifyJson(json, mUpdateInfo.getRn())){
                url = new String(Base64.decode(json.getString("data"), 0), "utf-8");
                JSONObject data = new JSONObject(url);
                url = data.getString("file_url");
                md5 = data.getString("file_md5");
                patch = data.getString("patch_url");
                ret = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(patch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mUpdateDialog.finish();
        if(!ret) {
            StatisticsHelper.onEventWithValue(AppRuntime.getAppContext(),"011922","JSDATA VALID FAILED: onExitPatch " + datas);
            Utility.runOnUiThread(new OnExitPatchInvalidRunnable(this));
        }else {
            StatisticsHelper.onEvent(mAppContext, "011902");
            VersionUpdateChecker checker = VersionUpdateChecker.getInstance(mAppContext);
            UpdateInfo newInfo = checker.getUpdateInfo();
            if (newInfo.isForceUpgrade()) {
                RuntimeEnvUtils.exitApp(mAppContext);
            } else {
                UpdateDownloader.getInstance(mAppContext).downloadOnExit(url, patch, md5);
            }
        }

    }

    /**
     * A forced upgrade cannot be deferred, so the app exits; otherwise the update is postponed
     * through the downloader.
     */
    @JavascriptInterface
    public void later() {
        if (DEBUG) Log.d(TAG, "later()");
        StatisticsHelper.onEvent(mAppContext, "011903");
        mUpdateDialog.finish();
        if (mUpdateInfo.isForceUpgrade()) {
            RuntimeEnvUtils.exitApp(mAppContext);
        } else {
            UpdateDownloader.getInstance(mAppContext).postponeUpdate();
        }
    }

    /**
     * true logs an event and installs a ForceDownloadListener for later download and cancel calls;
     * false leaves any earlier listener. Either way the close listener is rebuilt via the main
     * handler, since views must be touched on the main thread.
     */
    @JavascriptInterface
    public void force(boolean value) {
        if (DEBUG) Log.d(TAG, "force=" + value);
        StatisticsHelper.onEventWithValue(mAppContext,"011921","CALLED_FORCE");
        if (value) {
            StatisticsHelper.addEvent(mAppContext, "011920");
            mListener = new ForceDownloadListener(this);
        }
        AppRuntime.getMainHandler().post(new CloseListenerSetter(this, value));

    }

    @JavascriptInterface
    public void ignore() {
        if (DEBUG) Log.d(TAG, "ignore()");
        // Stores the offered version code under the "ignore" key of UpdatePreferences.
        UpdatePreferences.getInstance().putInt("ignore", mUpdateInfo.getUpdateVersionCode());
    }

    @JavascriptInterface
    public void pause() {
        if (DEBUG) Log.d(TAG, "pause()");
        UpdateDownloader.getInstance(mAppContext).pause();
    }

    @JavascriptInterface
    public void resume() {
        if (DEBUG) Log.d(TAG, "resume()");
        UpdateDownloader.getInstance(mAppContext).resume();
    }

    @JavascriptInterface
    public void cancel() {
        if (DEBUG) Log.d(TAG, "cancel()");
        // mListener is null here unless force(true) ran earlier.
        UpdateDownloader.getInstance(mAppContext).cancel(mListener);
    }
}
