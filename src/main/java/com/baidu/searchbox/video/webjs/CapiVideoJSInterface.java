/*
 * Exposes methods to web-page JavaScript so that video pages can query and toggle favorites, open
 * playback, download and history screens, fetch download data, report page-timing flows and pass
 * data to a short-video listener. Most entry points log the call, parse a JSON string argument,
 * and then do one of three things: act on the local favorites database, move to the UI thread
 * through a helper runnable, or hand the work to a background task. Results go back to the page
 * through onJsCallback, which posts a LoadUrlRunnable that calls the named JavaScript function.
 * Favorite changes that need the server show a loading dialog and post a 10-second dismiss
 * runnable on the web view. FavoriteNetCallback later cancels that runnable, updates the database
 * and replies to the page.
 */
package com.baidu.searchbox.video.webjs;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.browser.BrowserType;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.VideoPersonalHomeActivity;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.home.feed.FeedActionListener;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.VideoFrameLoadUrlHelper;
import com.baidu.searchbox.video.album.VideoAlbumShortcutHelper;
import com.baidu.searchbox.video.download.RsaUtil;
import com.baidu.searchbox.video.download.VDownloadDetailActivity;
import com.baidu.searchbox.video.favorite.FavoriteStatusRequester;
import com.baidu.searchbox.video.favorite.VideoFavoriteDBControl;
import com.baidu.searchbox.video.favorite.VideoFavoriteFactory;
import com.baidu.searchbox.video.favorite.VideoFavoriteItem;
import com.baidu.searchbox.video.plugin.PluginInstallHelper;
import com.baidu.searchbox.video.player.BasePlayer;
import com.baidu.searchbox.video.widget.LoadingDialogFragment;
import com.baidu.searchbox.videoupload.VideoUploadManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CapiVideoJSInterface extends BaseJavaScriptInterface {
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_capi_video";
    private static final String TAG = "CapiVideoJSInterface";

    /**
     * ANDing with true leaves the value unchanged, so debug logging simply follows
     * SearchBoxApp.DEBUG.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    /**
     * One dialog fragment is reused for every call: showLoadingDialog creates it on first use and
     * afterwards only changes its message, and dismissLoadingDialog removes this same instance.
     */
    private LoadingDialogFragment newLoadingDialogFragment = null;

    /**
     * The constructor binds this handler to the context's main looper, so the task that iqiyiPlay
     * posts runs on the main thread whatever thread called iqiyiPlay.
     */
    private Handler mHandler;
    /**
     * A single instance is kept so that addOrRemoveFavorites can post it and
     * removeWebViewLoadingDialogCallBack can cancel that same object; removeCallbacks matches by
     * identity.
     */
    private Runnable mDismissLoadingDialogRunnable = new DismissDialogRunnable(this);
    /**
     * playVideo creates this lazily and keeps it for later calls; until then
     * dismissVideoPluginDialogIfNeeded does nothing.
     */
    PluginInstallHelper mVideoPluginInstallHelper;
    public static BasePlayer cachePlayer = null;
    /**
     * Set through setShortVideoJSCallback; invokePlayer and pauseVideo check it for null and do
     * nothing while it is unset.
     */
    FeedActionListener mShortVideoJSCallback = null;
    /**
     * onActivityResult forwards results to this manager only once it has been set.
     */
    VideoUploadManager mVideoUploadManager = null;
    /**
     * endPrevFlow stamps the open flow with mCurrentPage, which is the page string stored by the
     * most recent startNextFlow call that reached the assignment.
     */
    private Flow mCurrentFlow;
    private String mCurrentPage;

    public CapiVideoJSInterface(Context context, BdSailorWebView webView) {
        super(context, webView);
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * Answers synchronously with the string "true" or "false" instead of using a callback. The
     * argument is parsed as {"vid": ...}, so {"vid":"v1"} gives "true" when v1 is in the favorites
     * table. If the JSON is malformed or has no vid, videoId stays empty and is still passed to
     * the lookup.
     */
    @JavascriptInterface
    public String getFavoriteStatus(String vid) {
        new CommonLogBuilder(mLogContext)
                .setMethod("getFavoriteStatus")
                .setParams(vid)
                .log();
        String videoId = "";
        try {
            JSONObject json = new JSONObject(vid.toString());
            if (json != null) {
                videoId = json.getString("vid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoFavoriteItem item = VideoFavoriteDBControl.getInstance(mContext).queryFavorite(videoId);
        if (item != null) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Expects a JSON array of objects, each with "vid" and "type". All ids are looked up in one
     * batch query. The reply is {"data":[...]} with one entry per input, in input order, and st
     * "1" or "0". Example: [{"vid":"a","type":"t"},{"vid":"b","type":"t"}] where only a is saved
     * gives data [{"vid":"a","type":"t","st":"1"},{"vid":"b","type":"t","st":"0"}].
     */
    @JavascriptInterface
    public void getFavoriteStatusGroup(String vidGroup, String callback) {
        new CommonLogBuilder(mLogContext)
                .setMethod("getFavoriteStatusGroup")
                .addParam("options", vidGroup)
                .addParam("callback", callback)
                .log();
        String[] items;
        String[] groupType;
        // Holding the saved ids in a set gives a quick membership test when the results are
        // matched back to the request order. A vid repeated in the input gets its own output entry
        // each time.
        Set<String> vidSet = new HashSet<String>();
        // get favorite status from database
        try {
            JSONArray array = new JSONArray(vidGroup.toString());
            items = new String[array.length()];
            groupType = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // A missing "vid" or "type" key throws JSONException here and abandons the whole
                // batch.
                JSONObject object = array.getJSONObject(i);
                items[i] = object.getString("vid");
                groupType[i] = object.getString("type");
            }
            List<VideoFavoriteItem> list = VideoFavoriteDBControl.getInstance(mContext).queryFavorites(items);
            if (list != null) {
                for (VideoFavoriteItem item : list) {
                    vidSet.add(item.getId());
                }
            }
            JSONArray resultArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                resultArray.put(i, createFavoriteResultObject(items[i], groupType[i], vidSet
                        .contains(items[i]) ? "1" : "0"));
            }
            JSONObject finalObj = new JSONObject();
            finalObj.put("data", resultArray);
            onJsCallback(callback, finalObj.toString());
        } catch (JSONException e) {
            // On any parse failure the page is still called back, with an empty string instead of
            // a data object.
            onJsCallback(callback, "");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no callback name was given or the web view is gone. Otherwise the call is
     * passed to the UI thread inside a LoadUrlRunnable, so the web view is only touched from that
     * thread.
     */
    final void onJsCallback(String callbackFromJs, String param) {
        if (TextUtils.isEmpty(callbackFromJs)) {
            return;
        }
        if (mWebView == null) {
            if (DEBUG) {
                Log.d(TAG, " onJsCallback with webView null");
            }
            return;
        }

        Utility.runOnUiThread(new LoadUrlRunnable(this, callbackFromJs, param));
    }

    /**
     * Has no callback and no up-front network check, and goes straight to the shared path. That
     * path toggles: if the video is already saved it is removed, not added.
     */
    @JavascriptInterface
    public void addFavorites(String vid) {
        new CommonLogBuilder(mLogContext)
                .setMethod("addFavorites")
                .setParams(vid)
                .log();
        addOrRemoveFavorites(vid, null);
    }

    @JavascriptInterface
    public void addFavorites(String vid, String callbackFromJs) {
        new CommonLogBuilder(mLogContext)
                .setMethod("addFavorites")
                .addParam("options", vid)
                .addParam("callback", callbackFromJs)
                .log();
        // Only this overload checks connectivity before going on. The shared path checks again
        // inside sendAddOrRemoveFavoritesRequest and shows a different message there.
        if (!Utility.isNetworkConnected(mContext)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.login_portrait_no_network));
        } else {
            addOrRemoveFavorites(vid, callbackFromJs);
        }
    }

    /**
     * Shows the loading dialog with the given message.
     */
    private void showLoadingDialog(String msg) {
        // The cast requires mContext to be a FragmentActivity, but it uses the framework
        // FragmentManager (android.app), not the support one. Any fragment already attached under
        // the same tag is removed in the same transaction before the shared instance is added, so
        // at most one loading dialog carries that tag.
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getFragmentManager();
        LoadingDialogFragment oldNewDialog = (LoadingDialogFragment)fragmentManager.findFragmentByTag(LoadingDialogFragment.class.getSimpleName());
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (oldNewDialog != null) {
            ft.remove(oldNewDialog);
        }
        if (newLoadingDialogFragment == null) {
            newLoadingDialogFragment = LoadingDialogFragment.newInstance(msg);
        } else {
            newLoadingDialogFragment.setMessage(msg);
        }
        ft.add(newLoadingDialogFragment, LoadingDialogFragment.class.getSimpleName());
        // Committing with state loss allowed keeps this from throwing when the activity has
        // already saved its state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Dismisses the loading dialog.
     */
    final void dismissLoadingDialog() {
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The removal is committed only when the dialog exists and its activity is attached and
        // not finishing. A dismiss that arrives before any show, or after the screen is torn down,
        // has no effect.
        if (newLoadingDialogFragment != null && newLoadingDialogFragment.getActivity() != null && !newLoadingDialogFragment.getActivity().isFinishing()) {
            ft.remove(newLoadingDialogFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Chooses between two paths based on "can_subscription". A nonzero value sends a bind or
     * unbind request to the server behind a loading dialog; the database is left for
     * FavoriteNetCallback to update. Zero or absent toggles the local database at once and replies
     * straight away. Example: {"vid":"v1","type":"t"} with v1 not saved takes the local path and
     * replies {"vid":"v1","type":"t","st":"1"}.
     */
    private void sendAddOrRemoveFavoritesRequest(final String vidJson, final String callbackFromJs) {
        if (!Utility.isNetworkConnected(mContext)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.video_favorite_no_network_tip));
            return;
        }
        if (TextUtils.isEmpty(vidJson)) {
            return;
        }
        String videoId = "";
        String resultType = "";
        int canSubScription = 0;
        try {
            // getString throws when "vid" or "type" is missing, which skips the optInt.
            // canSubScription then stays 0, so such input always takes the local path, with an
            // empty videoId if vid was the key that was missing.
            JSONObject json = new JSONObject(vidJson.toString());
            videoId = json.getString("vid");
            resultType = json.getString("type");
            canSubScription = json.optInt("can_subscription", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isSendRequest = false;
        int resultTips = 0;


        String requestUrl = "";
        // Whether the request is a bind or an unbind depends on the current database state: a
        // saved video is unbound, an unsaved one is bound.
        if (canSubScription != 0) {
            String loadingMsg;
            if (VideoFavoriteDBControl.getInstance(mContext).queryFavorite(videoId) != null) {
                requestUrl = SearchBoxConfig.getUnbindUrl();
                loadingMsg = mContext.getResources().getString(R.string.video_favorite_removing_tip);
            } else {
                requestUrl = SearchBoxConfig.getBindUrl();
                loadingMsg = mContext.getResources().getString(R.string.video_favorite_adding_tip);
            }
            showLoadingDialog(loadingMsg);
            isSendRequest = true;
        } else {
            //add local database
            if (VideoFavoriteDBControl.getInstance(mContext).queryFavorite(videoId) != null) {
                VideoFavoriteDBControl.getInstance(mContext).deleteFavorite(videoId);

                resultTips = R.string.video_favorite_cancer;
            } else {
                if (!TextUtils.isEmpty(vidJson)) {
                    VideoFavoriteFactory.parseFavoriteFromJson(vidJson.toString());
                    resultTips = R.string.video_favorite_success;
                }
            }

            // st is "1" only when this call performed an add. A removal reports "0", which is the
            // new state.
            try {
                //result to js
                onJsCallback(callbackFromJs, createFavoriteResultObject(
                        videoId, resultType, resultTips == R.string.video_favorite_success ? "1" : "0")
                        .toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isSendRequest) {
            // The callback keeps the raw request JSON so it can parse vid and type again when the
            // server answers.
            FavoriteNetCallback callback = new FavoriteNetCallback(this, vidJson, callbackFromJs);
            FavoriteStatusRequester.requestFavoriteStatus(mContext, requestUrl, videoId, callback);
        }
    }

    /**
     * remove from favorite
     */
    @JavascriptInterface
    public void removeFavorites(String vid, String callbackFromJs) {
        new CommonLogBuilder(mLogContext)
                .setMethod("removeFavorites")
                .addParam("options", vid)
                .addParam("callback", callbackFromJs)
                .log();
        if (!Utility.isNetworkConnected(mContext)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.video_favorite_no_network_tip));
        } else {
            addOrRemoveFavorites(vid, callbackFromJs);
        }
    }

    /**
     * Shared by both add entry points and by removeFavorites. Once the request step returns, a
     * dismiss is scheduled 10 * 1000 ms = 10 s later as a fallback that closes the loading dialog
     * if no network callback has cancelled it first. It is posted on both paths, including the
     * local one, where no dialog was shown.
     */
    private void addOrRemoveFavorites(final String vidJson, final String callbackFromJs) {
        new CommonLogBuilder(mLogContext)
                .setMethod("addOrRemoveFavorites")
                .addParam("options", vidJson)
                .addParam("callback", callbackFromJs)
                .log();
        sendAddOrRemoveFavoritesRequest(vidJson, callbackFromJs);
        if (mWebView != null) {
            mWebView.postDelayed(mDismissLoadingDialogRunnable, 10 * 1000);
        }
    }

    /**
     * Called by every FavoriteNetCallback handler so that the fallback dismiss does not fire after
     * the response has already been handled.
     */
    final void removeWebViewLoadingDialogCallBack() {
        if (mWebView != null) {
            mWebView.removeCallbacks(mDismissLoadingDialogRunnable);
        }
    }

    /**
     * Builds the reply shape used for favorite results here and in FavoriteNetCallback:
     * {"vid":..., "type":..., "st":"1" or "0"}.
     */
    final JSONObject createFavoriteResultObject(String vid, String type, String status) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("vid", vid);
        object.put("type", type);
        object.put("st", status);
        return object;
    }

    @JavascriptInterface
    public void showHistory() {
        new CommonLogBuilder(mLogContext)
                .setMethod("showHistory")
                .log();
        if (DEBUG) {
            Log.d(TAG, "CapiVideoJSInterface showHistory");
        }
        // Skipped when there is no context. The transition call sets the enter and exit slide
        // animations for the screen being opened.
        if (mContext != null) {
            Intent intent = new Intent(mContext, VideoPersonalHomeActivity.class);
            Utility.startActivitySafely(mContext, intent);
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    @JavascriptInterface
    public void iqiyiPlay(String title, String url) {
        new CommonLogBuilder(mLogContext)
                .setMethod("iqiyiPlay")
                .addParam("title", title)
                .addParam("url", url)
                .log();
        if (DEBUG) {
            Log.d(TAG, "CapiVideoJSInterface iqiyiPlay title = " + title + " url = " + url);
        }
        // The task receives url before title, which is the reverse of this method's parameter
        // order.
        mHandler.post(new StartVideoPlayerTask(this, url, title));
    }

    public void dismissVideoPluginDialogIfNeeded() {
        if (mVideoPluginInstallHelper != null) {
            mVideoPluginInstallHelper.dismissDialog();
        }
    }

    @JavascriptInterface
    public void playVideo(String json) {
        new CommonLogBuilder(mLogContext)
                .setMethod("playVideo")
                .setParams(json)
                .log();
        // If the player plugin is missing, the raw JSON goes to InstallPluginTask on the UI
        // thread; otherwise playback opens immediately.
        if (mVideoPluginInstallHelper == null) {
            mVideoPluginInstallHelper = new PluginInstallHelper();
        }
        if (mVideoPluginInstallHelper.isPluginMissing(mContext)) {
            Utility.runOnUiThread(new InstallPluginTask(this, json));
        } else {
            doPlayVideo(json);
        }
    }

    /**
     * Reads only "src". optString returns "" when the key is absent, so a missing or empty src
     * opens nothing. Malformed JSON is only logged.
     */
    final void doPlayVideo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String videoUrl = object.optString("src");
            if (!TextUtils.isEmpty(videoUrl)) {
                VideoFrameLoadUrlHelper.openFrame(VideoFrameLoadUrlHelper.FrameType.VIDEO_THIRD_RESOURCE,
                        mContext, videoUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addShortCut(String json) {
        new CommonLogBuilder(mLogContext)
                .setMethod("addShortCut")
                .setParams(json)
                .log();
        // Records the statistics event first, then hands the raw JSON to the shortcut helper
        // unparsed.
        StatisticsHelper.onEvent(mContext, "017701");
        VideoAlbumShortcutHelper.createShortcut(mContext, json);
    }

    /**
     * Enter video detail and download
     */
    @JavascriptInterface
    public void downloadPage(String json) {
        new CommonLogBuilder(mLogContext)
                .setMethod("downloadPage")
                .setParams(json)
                .log();
        try {
            JSONObject object = new JSONObject(json);
            String videoId = object.getString("vid");
            String site = object.getString("site");
            Intent intent = new Intent(mContext, VDownloadDetailActivity.class);
            intent.putExtra("video_id", videoId);
            intent.putExtra("site", site);
            mContext.startActivity(intent);
            BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_to_bottom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: endPrevFlow stamps the old flow with the old page before startNextFlow
     * overwrites mCurrentPage with this call's value.
     */
    @JavascriptInterface
    public void ubcTimeReport(String json) {
        new CommonLogBuilder(mLogContext)
                .setMethod("ubcTimeReport")
                .setParams(json)
                .log();
        endPrevFlow();
        startNextFlow(json);
    }

    /**
     * mCurrentFlow is not cleared after end(); it stays set until startNextFlow replaces it.
     */
    public void endPrevFlow() {
        if (mCurrentFlow != null) {
            mCurrentFlow.setValue(mCurrentPage);
            mCurrentFlow.end();
        }
    }

    public Flow getCurrentFlow() {
        return mCurrentFlow;
    }

    /**
     * There are two cases. When json is empty or the literal "null" and a flow already exists, a
     * new flow begins but mCurrentPage keeps its earlier value. Otherwise json becomes the page,
     * even when it is empty or "null", and a flow begins; for example json "null" with no open
     * flow sets mCurrentPage to "null".
     */
    public void startNextFlow(String json) {
        if ((TextUtils.isEmpty(json) || TextUtils.equals("null", json)) && mCurrentFlow != null) {
            if (mCurrentFlow != null) {
                mCurrentFlow = UbcStatistics.beginFlow("12");
            }
            return;
        }
        mCurrentPage = json;
        mCurrentFlow = UbcStatistics.beginFlow("12");
    }

    public void setShortVideoJSCallback(FeedActionListener shortVideoJSCallback) {
        this.mShortVideoJSCallback = shortVideoJSCallback;
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread. On an HTTP 200 it reads
     * the body, decrypts it with RsaUtil.decryptWithEmbeddedKey, parses the result as JSON and
     * returns its "token" field. Any other status, an empty body, a failed decryption or a parse
     * error yields "". The client is closed in the finally block on every path.
     */
    final String getVideoToken() {
        ProxyHttpClient client = null;
        String result = "";
        String url = SearchBoxConfig.getVideoSessionUrl();
        Context ctx = SearchBoxApp.getAppContext();
        client = Utility.createHttpClient(ctx);
        url = UrlProcessor.getInstance(ctx).processUrl(url);
        HttpGet get = new HttpGet(url);
        String ua = UrlProcessor.getInstance(ctx).getUserAgent();
        get.addHeader("User-Agent",
                UrlProcessor.getInstance(ctx).processUserAgent(ua, BrowserType.MAIN));
        try {
            HttpResponse response = client.executeSafely(get);
            // The IllegalArgumentExceptions thrown below are caught by the Throwable handler, so
            // these checks simply lead to the empty result.
            if (response.getStatusLine().getStatusCode() == 200) {
                String responseString = Utility.streamToString(response.getEntity().getContent());
                if (TextUtils.isEmpty(responseString)) {
                    throw new IllegalArgumentException("can not read data from server");
                }

                String dataJson = RsaUtil.decryptWithEmbeddedKey(responseString);
                if (TextUtils.isEmpty(dataJson)) {
                    throw new IllegalArgumentException("can not decrypt data");
                }

                JSONObject dataObj = new JSONObject(dataJson);
                result = dataObj.optString("token");
            } else {
                result = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Expects {"episode_id": ..., "format": ...}. Empty input, a missing episode_id or malformed
     * JSON call back at once with an empty string. Otherwise a VideoTokenSignTask is queued on
     * TaskScheduler under the name "getDownloadUrl"; format is optional and becomes "" when
     * absent.
     */
    @JavascriptInterface
    public void getDownloadUrl(String json, String callback) {
        new CommonLogBuilder(mLogContext)
                .setMethod("getDownloadUrl")
                .addParam("params", json)
                .addParam("callback", callback)
                .log();
        if (TextUtils.isEmpty(json)) {
            onJsCallback(callback, "");
        } else {
            try {
                JSONObject obj = new JSONObject(json);
                String episodeId = obj.optString("episode_id");
                String playLibrary = obj.optString("format");
                if (TextUtils.isEmpty(episodeId)) {
                    onJsCallback(callback, "");
                } else {
                    TaskScheduler.execute(new VideoTokenSignTask(this, callback, episodeId, playLibrary), "getDownloadUrl");
                }
            } catch (JSONException e) {
                onJsCallback(callback, "");
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other entry points this one is not logged, and the JSON reaches the plugin
     * without being parsed.
     */
    @JavascriptInterface
    public void setBarrage(String json) {
        // Forwards the barrage settings to the video player plugin.
        PluginInvoker.invokePlugin(mContext,
                "com.baidu.browser.videoplayer", "setBarrage",
                "bdvideoplayer", json, null, null, null, 0, null);
    }

    /**
     * Ignored when info is empty or the app is not in the foreground. The listener is called only
     * when "videoUrl" is non-empty and the listener is set. It receives an integer-keyed map of
     * the fields read below, with absent fields as empty strings from optString, plus the
     * ubcMonitorInfo string.
     */
    @JavascriptInterface
    public void invokePlayer(String info) {
        new CommonLogBuilder(mLogContext)
                .setMethod("invokePlayer")
                .setParams(info)
                .log();
        if (DEBUG)
            Log.i(TAG, "invokePlayer-->" + info);
        //check the app is foreground
        if (TextUtils.isEmpty(info) || !BaseActivity.isAppInForeground())
            return;
        try {
            JSONObject jsonObj = new JSONObject(info);
            String vid = jsonObj.optString("vid");
            boolean isHalfScreen = jsonObj.optBoolean("isHalfScreen");
            String title = jsonObj.optString("title");
            String site = jsonObj.optString("src");
            String cateId = jsonObj.optString("cate");
            String pageUrl = jsonObj.optString("pageUrl");
            String fullScreenPlayer = jsonObj.optString("type");
            String playUrl = jsonObj.optString("videoUrl");
            String ubcExtra = jsonObj.optString("ubcMonitorInfo");
            String callback = jsonObj.optString("callback");
            String recommendVideoList = jsonObj.optString("recommend_list");
            String poster = jsonObj.optString("posterImage");
            String notify = jsonObj.optString("trafficAlertShow");
            if (!TextUtils.isEmpty(playUrl)) {
                HashMap<Integer, String> data = new HashMap<Integer, String>();
                data.put(0, playUrl);
                data.put(5, pageUrl);
                data.put(1, title);
                data.put(104, callback);
                data.put(105, recommendVideoList);
                data.put(107, poster);
                data.put(109, notify);
                if (mShortVideoJSCallback != null) {
                    mShortVideoJSCallback.onDataLoaded(data, ubcExtra);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void playWithoutWifi() {
        new CommonLogBuilder(mLogContext)
                .setMethod("playWithoutWifi")
                .log();
        // ShortVideoNotifyTask is run on the UI thread rather than on the thread that called this
        // method.
        Utility.runOnUiThread(new ShortVideoNotifyTask(this));
    }

    @JavascriptInterface
    public void updateVideoExtra(String params) {
        // Only the method name is logged here; params is not recorded.
        new CommonLogBuilder(mLogContext)
                .setMethod("updateVideoExtra")
                .log();
        Utility.runOnUiThread(new ShortVideoDataNotifyTask(this, params));
    }

    @JavascriptInterface
    public void pauseVideo() {
        new CommonLogBuilder(mLogContext)
                .setMethod("pauseVideo")
                .log();
        // The listener's onRefresh is called directly on the calling thread, not through
        // runOnUiThread like the neighbouring entry points.
        if (mShortVideoJSCallback != null) {
            mShortVideoJSCallback.onRefresh();
        }
    }

    @JavascriptInterface
    public void selectVideo(String actions, String params, String callback) {
        new CommonLogBuilder(mLogContext)
                .setMethod("selectVideo")
                .addParam("action", actions)
                .addParam("params", params)
                .addParam("callback", callback)
                .log();
        if (DEBUG) {
            Log.d(TAG, "selectVideo: action=" + actions + ", params=" + params + ", callback=" + callback);
        }
        // Calls are dropped when the context is not an Activity; otherwise VideoUploadTask runs on
        // the UI thread with all three arguments.
        if (mContext instanceof Activity) {
            Utility.runOnUiThread(new VideoUploadTask(this, actions, params, callback));
        }
    }

    /**
     * Activity results are forwarded only once mVideoUploadManager exists; before that they are
     * dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mVideoUploadManager != null) {
            mVideoUploadManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
