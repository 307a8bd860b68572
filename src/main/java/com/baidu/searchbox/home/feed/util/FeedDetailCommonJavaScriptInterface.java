/*
 * Page-facing network and cache bridge: the page calls request, imageCache and cache with a JSON
 * string and a callback id, and results go back as a JSON object through askToExecuteJavaScript.
 * request resolves the URL, picks GET or POST, optionally clears a cached entry and hands the
 * fetch to FeedRequester with a CacheRequestCallback that reports status and may queue a disk
 * write. imageCache answers per image, either at once from the prefetch cache or after
 * FeedLandingImageLoader finishes via ImageCacheCallbackAdapter. cache dispatches read, save and
 * delete to background tasks that share this instance's context and the mLandingHasCached flag.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.net.FeedRequester;
import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.home.feed.FeedVisibilityListener;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader.ImageLoadCallback;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader.LoadReport;
import com.baidu.searchbox.home.feed.util.prefetch.LandingPrefetchUtil;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.util.NetworkErrors;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.util.WebpUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetailCommonJavaScriptInterface extends FeedDetailBaseJavaScript{
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_net";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "FeedDetailCommonJS";
    private static final String SEARCH_BOX_SCHEMA = "searchbox://";
    private static final String URL_PARAM_VALUE_103 = "103";
    private static final String URL_PARAM_VALUE_CMD = "cmd";

    private CommonLogBuilder.LogContext mLogContext;
    /**
     * Set by ReadCacheTask when a read returns text and by SaveCacheTask after a successful save.
     * While it is false, building a callback for a cmd=103 key logs flow event "5_3".
     */
    boolean mLandingHasCached = false;

    private boolean mHaveRequested = false;

    public FeedDetailCommonJavaScriptInterface(Context context, LightBrowserWebView lightbrowser) {
        super(context, lightbrowser);
    }

    @Override
    public void setNetWorkErrorCallBack(FeedVisibilityListener mErrorDetailCallBack) {
        super.setNetWorkErrorCallBack(mErrorDetailCallBack);
    }

    @JavascriptInterface
    public void request(String paramStr, String callBackId) {
        CommonLogBuilder logBuilder = new CommonLogBuilder(mLogContext);
        logBuilder.setMethod("request");
        logBuilder.addParam("params", paramStr);
        logBuilder.addParam("callBack", callBackId);

        logBuilder.log();

        // An empty argument string ends the call without any callback to the page.
        if (TextUtils.isEmpty(paramStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(paramStr);

            //请求landing的URL，必填
            String url = jsonObject.optString("url");
            // A missing url also returns silently, and JSON parse errors are only printed, so the
            // page gets no callback in either case.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.startsWith(SEARCH_BOX_SCHEMA)) {
                String baseUrl = SearchBoxConfig.getSearchBoxUrl();
                url = baseUrl + url.substring(SEARCH_BOX_SCHEMA.length());

                if (WebpUtils.isWebpEnabled()) {
                    url = WebpUtils.addWebpImgTypeToUrl(url);
                }
            }

            //请求的方式
            String method = jsonObject.optString("method");
            // -1 marks an unsupported method. Anything other than get or post (case-insensitive),
            // including an empty value, leads to hideLoadingView instead of a request.
            int methodType = -1;
            if ("get".equalsIgnoreCase(method)) {
                methodType = 1;
            } else if ("post".equalsIgnoreCase(method)) {
                methodType = 2;
            }
            //请求参数
            String params = jsonObject.optString("data");

            //是否缓存到本地，1表示缓存
            String cache = jsonObject.optString("cache");

            // 是否强制刷新数据，0 使用缓存数据，1 不使用缓存数据
            String refresh = jsonObject.optString("refresh");

            // 是否传公参
            String pu = jsonObject.optString("pu");

            //请求头信息。
            String headerParams = jsonObject.optString("header");

            // Public parameters are attached only when pu is exactly "1".
            boolean isPu = false;
            if ("1".equals(pu)) {
                isPu = true;
            }

            //分发请求
            if (methodType == -1) {
                hideLoadingView();
            } else {
                // The cache key is the resolved URL concatenated with the raw data string, so the
                // same URL with different data gets a separate entry. When refresh is "1", that
                // entry is deleted before fetching.
                String uniqueKey = url
                        + params;
                if ("1".equals(refresh)) {
                    LandingFileCache.removeLanding(mContext, uniqueKey);
                }
                //判断网络状态
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    requestCallBack("110", "no network connected", "", callBackId);
                } else {
                    // cache is passed through unchanged; CacheRequestCallback writes to disk only
                    // when it equals "1".
                    FeedRequester.fetchWithParams(url, isPu, headerParams, params, new CacheRequestCallback(uniqueKey, callBackId, cache));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-request response handler. It carries its own callback id and cache key, so each
     * request's result is sent to the page callback that started it.
     */
    class CacheRequestCallback extends ResponseCallback<String> {

        // lets helper tasks outside this file reach the enclosing instance
        final FeedDetailCommonJavaScriptInterface outer = FeedDetailCommonJavaScriptInterface.this;
        String mKey;
        private String callBackId;
        private boolean isCacheCommand;
        private int statusCode;
        private String saveToDisk;
        public CacheRequestCallback(String key, String callBackId, String saveToDisk) {
            this.mKey = key;
            this.callBackId = callBackId;
            this.saveToDisk = saveToDisk;
            // Flow events "5_3" here and "5_4" on success are logged only for keys whose cmd query
            // parameter is "103". "5_3" is also skipped once a landing has been cached.
            this.isCacheCommand = isCacheUrl(mKey);

            if (isCacheCommand) {
                if (!mLandingHasCached) {
                    HomeFlowStatistics.addFlowEvent("5_3");
                }
            }
        }

        @Override
        public String parseResponse(Response response,
                                    int statusCode) throws IOException {
            // The status is kept so onFail can report it; if no response was parsed, the field
            // keeps its default 0.
            this.statusCode = statusCode;

            // Non-200 responses are sent as a UBC event and reported as landing error 112, but the
            // body is still read and returned.
            if (statusCode != 200) {
                FeedTemplateUtil.sendUbcEvent(mContext, "345",
                        "request",
                        statusCode, TAG, -1, mKey,
                        response.request().toString());
                FeedTemplateUtil.reportLandingError(mContext,
                        new FeedTemplateUtil.TemplateStat("", "",
                                112, "-1", "-1", "-1", "-1",
                                false, statusCode, mKey));
            }
            return response != null ? response.body().string() : "";
        }

        @Override
        public void onSuccess(String response, int statusCode) {
            if (isCacheCommand) {
                HomeFlowStatistics.addFlowEvent("5_4");
            }

            // An empty body is answered with errno "109" and reported as landing error 109,
            // without writing anything to disk.
            if (TextUtils.isEmpty(response)) {
                requestCallBack("109", "response is empty", "", callBackId);
                FeedTemplateUtil.reportLandingError(mContext,
                        new FeedTemplateUtil.TemplateStat("", "",
                                109, "-1", "-1", "-1", "-1",
                                false, statusCode, mKey));
                return;
            }

            mHaveRequested = true;
            try {
                // The disk write is queued on a background task, so the success callback below
                // does not wait for it.
                if ("1".equals(saveToDisk)) {
                    TaskScheduler.execute(new DiskWriteTask(this, response), "addStringToDiskFile");
                }
                requestCallBack("1", "success", response, callBackId);
            } catch (ClassCastException ce) {
                ce.printStackTrace();
            }
        }

        @Override
        public void onFail(Exception e) {
            // Network-level failures map to 111. Other failures report the last HTTP status, so a
            // 500 parsed earlier gives errno "500". Both cases are logged as landing error 108.
            int errorCode = statusCode;
            if (NetworkErrors.isNetworkError(e)){
                errorCode = 111;
            }
            requestCallBack(errorCode+"", "request failed", "", callBackId);
            FeedTemplateUtil.reportLandingError(mContext,
                    new FeedTemplateUtil.TemplateStat("", "",
                    108, "-1", "-1", "-1", "-1",
                    false, errorCode, mKey));
        }

        private boolean isCacheUrl(String url) {
            boolean isCache = false;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String cmdValue = uri.getQueryParameter(URL_PARAM_VALUE_CMD);
                    isCache = URL_PARAM_VALUE_103.equals(cmdValue);
                }
            }
            return isCache;
        }
    }

    /**
     * Common result shape for the request and cache paths: errno, errmsg and data as strings,
     * delivered to the callback id. putOpt skips null values, so a null data is left out of the
     * object.
     */
    final void requestCallBack(String errno, String errmsg, String data, String callback_id) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("errno", errno);
            json.putOpt("errmsg", errmsg);
            json.putOpt("data", data);
            askToExecuteJavaScript(json, callback_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void imageCache(String params, String callBackId) {
        CommonLogBuilder logBuilder = new CommonLogBuilder(mLogContext);
        logBuilder.setMethod("imageCache");
        logBuilder.addParam("params", params);
        logBuilder.addParam("callBack", callBackId);

        logBuilder.log();

        // Empty params return silently. Otherwise each non-empty URL in "list" gets its own reply,
        // so a list of three images produces up to three callbacks on the same id.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject paramJson = new JSONObject(params);
            if (paramJson != null) {
                JSONArray imageArray = paramJson.optJSONArray("list");
                if (imageArray != null) {
                    if (imageArray.length() > 0) {
                        for (int i = 0; i < imageArray.length(); i++) {
                            String imageUrl = imageArray.optString(i);
                            if (DEBUG) {
                                Log.e(TAG, imageUrl);
                            }

                            if (TextUtils.isEmpty(imageUrl)) {
                                continue;
                            }

                            // A cached image is answered at once with no report, so
                            // invokeImageCacheCallBack looks up the local path and replies from
                            // that alone.
                            String cachedImageUrl = LandingPrefetchUtil.getCachedImageUrl(mContext, imageUrl, true);
                            if (!TextUtils.isEmpty(cachedImageUrl)) {
                                //图片已经缓存，直接回调
                                invokeImageCacheCallBack(imageUrl, callBackId, null);
                            } else {
                                //网络状态判断
                                if (!NetworkUtils.isNetworkConnected(mContext)) {
                                    // When offline, a report with resultType "1" makes the reply
                                    // carry errno "0" and this message, and no download is
                                    // attempted.
                                    LoadReport loadReport = new LoadReport();
                                    loadReport.resultType = "1";
                                    loadReport.errmsg = "network is Not connect";
                                    loadReport.imageUrl = imageUrl;
                                    //网络未连接，直接回调
                                    invokeImageCacheCallBack(imageUrl, callBackId, loadReport);
                                } else {
                                    //启动图片缓存
                                    downloadImage(callBackId, imageUrl);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh adapter and an empty LoadReport are created for each image; the adapter forwards the
     * loader's result to invokeImageCacheCallBack.
     */
    private void downloadImage(String callBackId, String imageUrl) {
        ImageLoadCallback loadCallback = new ImageCacheCallbackAdapter(this);

        FeedLandingImageLoader.load(mContext, callBackId, imageUrl, loadCallback, new LoadReport());
    }

    final void invokeImageCacheCallBack(String imageUrl, String callBackId, LoadReport report) {
        JSONObject json = new JSONObject();
        try {
            String localUrl = LandingPrefetchUtil.getCachedImageUrl(mContext, imageUrl, false);
            JSONObject jsonData = new JSONObject();
            jsonData.putOpt("url", imageUrl);

            String errmsg = "success";
            String errno = "1";

            if (!TextUtils.isEmpty(localUrl)) {
                jsonData.putOpt("localurl", "file://" + localUrl);
            } else {
                errmsg = "local url is NULL";
                errno = "0";
            }
            json.putOpt("data", jsonData);

            if(report != null && !TextUtils.isEmpty(report.resultType)) {
                json.putOpt("errno", "0");
                json.putOpt("errtype", report.resultType);
                json.putOpt("errmsg", report.errmsg);
                json.putOpt("statuscode", report.statusCode);
                FeedLandingImageLoader.reportResult(report);
            }else {
                json.putOpt("errmsg", errmsg);
                json.putOpt("errno", errno);
            }

            askToExecuteJavaScript(json, callBackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void cache(String params, String callBackId) {
        CommonLogBuilder logBuilder = new CommonLogBuilder(mLogContext);
        logBuilder.setMethod("cache");
        logBuilder.addParam("params", params);
        logBuilder.addParam("callBack", callBackId);

        logBuilder.log();

        // Empty params return silently; an empty key answers errno "0" with "key can not be null".
        if (TextUtils.isEmpty(params)) {
            return;
        }

        try {
            JSONObject paramJson = new JSONObject(params);
            if (paramJson != null) {
                //缓存本地文件的key
                String keyString = paramJson.optString("key");
                if (!TextUtils.isEmpty(keyString)) {
                    String action = paramJson.optString("action");

                    //缓存的json数据
                    String cacheData = paramJson.optString("data");

                    // Each action is queued on TaskScheduler, and its task sends the reply. An
                    // action other than read, save or delete gets no reply at all.
                    if ("read".equals(action)) {
                        TaskScheduler.execute(new ReadCacheTask(this, keyString, callBackId), "readText");
                        return;
                    }

                    // save stores under key + "_landing", which is one of the two entries that
                    // delete removes.
                    if ("save".equals(action)) {
                        TaskScheduler.execute(new SaveCacheTask(this, keyString, cacheData, callBackId), "saveText");
                        return;
                    }

                    if ("delete".equals(action)) {
                        TaskScheduler.execute(new DeleteCacheTask(this, keyString, callBackId), "deleteText");
                    }
                } else {
                    requestCallBack("0", "key can not be null", "", callBackId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
