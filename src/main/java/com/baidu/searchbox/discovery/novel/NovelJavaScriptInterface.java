/*
 * Bridges page scripts to the novel features: each @JavascriptInterface method takes a JSON
 * string, logs the call with CommonLogBuilder and returns a plain result to the script. Sub page,
 * reader and read-info calls are handed to NovelBookBridge; shelf, catalog and purchase calls read
 * or update the download manager, the shelf manager and local storage directly, and post UI work
 * to DiscoveryNovelDetailActivity with runOnUiThread when that is the context. A UBC flow is kept
 * per reported page: ubcTimeReport ends the running flow, tagged with the page it measured, and
 * starts one for the new page, so mCurrentPage and mCurrentFlow change together.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.common.logging.Log;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.view.lastpage.TiebaPluginChecker;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.lightbrowser.BaseJavaScriptInterface;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.NovelBookInfo;
import com.baidu.searchbox.story.NovelPayActivity;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelJavaScriptInterface extends BaseJavaScriptInterface {
    private static final boolean DEBUG = (true & SearchBoxApp.DEBUG);
    public static final String JAVASCRIPT_INTERFACE_NAME = "Bdbox_android_novel";
    public static final String KEY_NEED_PARAMS = "key_need_params";
    public static final String KEY_NOVEL_TITLE = "key_novel_title";
    public static final String KEY_REQUEST_METHOD = "key_request_method";
    public static final String KEY_REQUEST_POSTDATA = "key_request_postdata";
    public static final String KEY_REQUEST_URL = "key_request_url";
    public static final String UBC_NOVEL_PAGE_H5 = "95";
    public static final int FROM_BROWSER = 1;
    private static final String TAG = "NovelJavaScriptInterface";
    private static final String INVOKE_TIEBA_PARAM_FROM_SUB = "novelsubpage";
    /**
     * Values of the "method" key in invokeTiebaPlugin; a missing key counts as the entry method.
     */
    private static final int INVOKE_TIEBA_METHOD_ENTRY = 0;
    private static final int INVOKE_TIEBA_METHOD_SINGLE_COMMENT = 1;
    private static final int INVOKE_TIEBA_METHOD_PUBLISH = 2;

    /**
     * Last page id reported by the page script; it becomes the value of the flow that ends next.
     */
    private String mCurrentPage;
    private Flow mCurrentFlow;

    /**
     * Receives the openSubPage, openReader and readInfo calls unchanged.
     */
    private NovelBookBridge mNovelInterfaceProxySubject;

    public NovelJavaScriptInterface(Context context, BdSailorWebView webView) {
        super(context, webView);
        mNovelInterfaceProxySubject = new NovelBookBridge(context);
    }

    @JavascriptInterface
    public boolean invokeTiebaPlugin(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("invokeTiebaPlugin").setParams(jsonStr).log();

        boolean success = false;
        if (DEBUG) {
            Log.d(TAG, "invokeTiebaPlugin: " + jsonStr);
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                int method = json.optInt("method", INVOKE_TIEBA_METHOD_ENTRY);
                // For methods 1 and 2, when isPluginIncompatible returns false, a version tip
                // toast is shown and no command runs, so the result stays false.
                if ((method == INVOKE_TIEBA_METHOD_SINGLE_COMMENT || method == INVOKE_TIEBA_METHOD_PUBLISH) && !TiebaPluginChecker.isPluginIncompatible(mContext)) {
                    Toast.makeText(mContext, R.string.novel_tieba_plugin_version_tip, Toast.LENGTH_LONG).show();
                } else {
                    String cmd = json.optString("command");
                    if (!TextUtils.isEmpty(cmd)) {
                        // The result is true only when a non-empty command was invoked and
                        // reported success; the statistics event counts only successful calls with
                        // from equal to "novelsubpage". Bad JSON also returns false.
                        success = Utility.invokeCommand(mContext, cmd);
                        String from = json.optString("from");
                        if (success && TextUtils.equals(from, INVOKE_TIEBA_PARAM_FROM_SUB)) {
                            StatisticsHelper.onEvent(mContext, "015312", "0");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    @JavascriptInterface
    public boolean openSubPage(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("openSubPage").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "openSubPage: " + jsonStr);
        }

        return mNovelInterfaceProxySubject.openSubPage(jsonStr);
    }

    @JavascriptInterface
    public boolean openCatalog(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("openCatalog").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "openCatalog:" + jsonStr);
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }

        // The catalog is shown by the detail activity, so any other context returns false before
        // parsing.
        if (!(mContext instanceof DiscoveryNovelDetailActivity)) {
            if (DEBUG) {
                Log.e(TAG, "openCatalog must be called within DiscoveryNovelDetailActivity!");
            }
            return false;
        }

        boolean success = false;

        try {
            JSONObject json = new JSONObject(jsonStr);
            // gid, cpsrc, name, author, image and newchapter are required: a missing one throws
            // JSONException and the method returns false, and a gid that is not a long returns
            // false as well.
            String gidStr = json.getString("gid");
            long gid = 0;
            try {
                gid = Long.parseLong(gidStr);
            } catch (NumberFormatException ex) {
                return false;
            }
            String novelSrc = json.getString("cpsrc");
            String novelName = json.getString("name");
            String novelAuthor = json.getString("author");
            String coverUrl = json.getString("image");
            String newChapter = json.getString("newchapter");
            String isFree = json.optString("free");

            // Only an exact "0" marks the book as not free; any other value, including a missing
            // key, becomes "1".
            if (TextUtils.equals(isFree, "0")) {
                isFree = "0";
            } else {
                isFree = "1";
            }

            String downloadInfo = null;
            // Type 2 is the default unless a stored OnlineBookInfo exists for this gid, whose type
            // and download info are then reused.
            int type = 2;

            OnlineBookInfo bookInfo = SearchBoxDownloadManager.getInstance(mContext).getOnlineBookInfo(gid);
            if (bookInfo != null) {
                type = bookInfo.getType();
                downloadInfo = bookInfo.getDownloadInfo();
            }

            NovelBookInfo novelBookInfo = new NovelBookInfo(gidStr, novelName, type, isFree, downloadInfo, null, novelSrc, null, null, novelAuthor,
                    coverUrl, newChapter, 0);

            DiscoveryNovelDetailActivity activity = (DiscoveryNovelDetailActivity) mContext;

            activity.runOnUiThread(new ShowReaderInfoTask(this, activity, novelBookInfo));

            success = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    @JavascriptInterface
    public void ubcTimeReport(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("ubcTimeReport").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "ubcTimeReport  jsonStr " + jsonStr);
        }

        // The order matters: the old flow must end, carrying the old page id, before startNextFlow
        // replaces mCurrentPage.
        endPrevFlow();
        startNextFlow(jsonStr);
    }

    /**
     * Tags the flow with the page it timed, ends it and clears the field so startNextFlow may
     * begin another.
     */
    public void endPrevFlow() {
        if (mCurrentFlow != null) {
            mCurrentFlow.setValue(mCurrentPage);
            mCurrentFlow.end();
            mCurrentFlow = null;
        }
    }

    public void startNextFlow(String jsonStr) {
        if (DEBUG)
            Log.d(TAG, "startNextFlow mCurrentPage " + mCurrentPage);
        // Empty input and the literal string "null" leave the page unchanged. For example, after
        // reports "a" then "", the first flow ends with value "a" and a new flow starts, again for
        // "a".
        if (!TextUtils.isEmpty(jsonStr) && !TextUtils.equals("null", jsonStr)
                && !TextUtils.equals(mCurrentPage, jsonStr)) {
            mCurrentPage = jsonStr;
        }

        // A flow starts only when none is running, so calling this twice without endPrevFlow keeps
        // the first one; nothing starts before any page has been reported.
        if (mCurrentPage != null && mCurrentFlow == null) {
            Flow flow = UbcStatistics.beginFlow(UBC_NOVEL_PAGE_H5);

            mCurrentFlow = flow;
        }

    }

    public Flow getCurrentFlow() {
        return mCurrentFlow;
    }

    @JavascriptInterface
    public boolean follow(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("follow").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "follow: " + jsonStr);
        }

        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }
        boolean success = false;

        try {
            JSONObject json = new JSONObject(jsonStr);
            // gid, name, newchapter, cpsrc and follow are required, and a missing one ends in
            // JSONException and false; type, author, image, downloadinfo and callback default to
            // empty strings.
            String gidStr = json.getString("gid");
            long gid = 0;
            try {
                gid = Long.parseLong(gidStr);
            } catch (NumberFormatException ex) {
                return false;
            }
            String bookType = json.optString("type");
            String bookName = json.getString("name");
            String bookAuthor = json.optString("author");
            String coverUrl = json.optString("image");
            String newChapter = json.getString("newchapter");
            String novelSrc = json.getString("cpsrc");
            String follow = json.getString("follow");
            String downloadInfo = json.optString("downloadinfo");
            String callback = json.optString("callback");
            String isFree = "1";
            if (DEBUG) {
                Log.d(TAG, "gid:" + gidStr + " bookName:" + bookName + " author:" + bookAuthor + "coverUrl:" + coverUrl + " newChapter:"
                        + newChapter);
            }

            if (TextUtils.equals(json.optString("free"), "0")) {
                isFree = "0";
            }

            JSONObject callbackResult = new JSONObject();
            callbackResult.put("follow", follow);
            // follow "1" adds the book to the shelf. Any other value removes its download records,
            // book row and local directory, then reloads the shelf from the network. Both branches
            // send errno "0" to the named callback.
            if (TextUtils.equals(follow, "1")) {
                OnlineBookInfo novelBook = new OnlineBookInfo();
                novelBook.setGid(gid);
                novelBook.setNovelName(bookName);
                novelBook.setLatestChapter(newChapter);
                novelBook.setNovelSrc(novelSrc);
                novelBook.setUrl(coverUrl);
                novelBook.setDownloadInfo(downloadInfo);
                novelBook.setDownloadId(-1);
                novelBook.setFree(isFree);
                // type "third" maps to 2; every other value, including empty, maps to 1. A
                // download id of -1 marks the book as not downloaded.
                novelBook.setType(bookType != null && bookType.equals("third") ? 2 : 1);

                NovelBookShelfManager.getInstance(mContext).addBookToShelf(novelBook);

                callbackResult.put("errno", "0");
                askToExecuteJavaScript(callbackResult, callback);
                success = true;

                if (mContext instanceof DiscoveryNovelDetailActivity) {
                    DiscoveryNovelDetailActivity activity = (DiscoveryNovelDetailActivity) mContext;
                    activity.runOnUiThread(new UpdateChapterTask(this, activity, novelBook));
                }

                NovelCardReceiver.addNovelShortcut(mContext);
                StatisticsHelper.onEvent(mContext, "015516", "1");
            } else {
                StatisticsHelper.onEvent(mContext, "015516", "0");
                SearchBoxDownloadManager.getInstance(mContext).delAllDownloadInfoByGid(true, gid);
                SearchBoxDownloadControl.getInstance(mContext).deleteBookByGid(gid);
                NovelUtility.deleteDirectoryFile(String.valueOf(gid));
                NovelBookShelfManager.getInstance(mContext).loadShelfFromNetwork();

                callbackResult.put("errno", "0");
                askToExecuteJavaScript(callbackResult, callback);

                if (mContext instanceof DiscoveryNovelDetailActivity) {
                    DiscoveryNovelDetailActivity activity = (DiscoveryNovelDetailActivity) mContext;
                    activity.runOnUiThread(new RefreshDetailTask(this, activity));
                }
                Toast.makeText(mContext, R.string.novel_del_from_shelf, Toast.LENGTH_SHORT).show();

                success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    @JavascriptInterface
    public boolean openReader(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("openReader").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "openReader:" + jsonStr);
        }
        return mNovelInterfaceProxySubject.openReader(jsonStr);
    }

    @JavascriptInterface
    public String readInfo(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("readInfo").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "readInfo:" + jsonStr);
        }

        return mNovelInterfaceProxySubject.readInfo(jsonStr);
    }

    @JavascriptInterface
    public void readPurchasedNovel(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("readPurchasedNovel").setParams(jsonStr).log();
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            String result = json.getString("result");
            // result "1" reloads chapter data with argument 0 and "2" with 1; other values reload
            // nothing. The activity context finishes whenever "result" is present, and a missing
            // key skips the finish.
            if (TextUtils.equals(result, "1")) {
                ReaderManager.getInstance(mContext).reloadBookChapterData(0);
            } else if (TextUtils.equals(result, "2")){
                ReaderManager.getInstance(mContext).reloadBookChapterData(1);
            }
            if (mContext instanceof Activity){
                ((Activity)mContext).finish();
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void purchaseNovel(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("purchaseNovel").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "purchaseNovel:" + jsonStr);
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        String source = "";
        String webData = "";

        try {
            JSONObject json = new JSONObject(jsonStr);
            // If parsing fails or "source" is missing, source and webdata stay empty, yet the pay
            // page is still opened.
            source = json.getString("source");
            // webdata is optional.
            webData = json.optString("webdata", "");
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        String startUrl = UrlProcessor.getInstance(mContext).addParam(SearchBoxConfig.getPurchaseUrl(), "data",
                NovelUtility.buildExtraParams("", "", source, "", webData));
        Intent intent = new Intent(mContext, NovelPayActivity.class);
        intent.putExtra("bdsb_light_start_url", startUrl);
        intent.putExtra("bdsb_append_param", true);
        intent.putExtra("bdsb_wallet_appid", "YOUR_WALLET_APP_ID");
        // Required because mContext is not always an Activity, and starting an activity from
        // another context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public String readPurchaseStatus(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("readPurchaseStatus").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "readPurchaseStatus:" + jsonStr);
        }

        // Returns "0" unless the book is known locally and a non-empty stored auto-buy status
        // exists for the logged-in user; bad JSON or gid also gives "0".
        String status = "0";
        if (TextUtils.isEmpty(jsonStr)) {
            return status;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            String gidStr = json.getString("gid");
            long gid = 0;
            try {
                gid = Long.parseLong(gidStr);
            } catch (NumberFormatException ex) {
                return status;
            }
            OnlineBookInfo bookInfo = SearchBoxDownloadManager.getInstance(mContext).getOnlineBookInfo(gid);
            if (bookInfo != null) {
                String value = SearchBoxDownloadManager.getInstance(mContext).getLoginUserAutoBuyStatus(gid);
                if (!TextUtils.isEmpty(value)) {
                    status = value;
                }
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, e);
            }
        }
        return status;
    }

    @JavascriptInterface
    public boolean updatePurchaseStatus(String jsonStr) {
        new CommonLogBuilder(mLogContext).setMethod("updatePurchaseStatus").setParams(jsonStr).log();
        if (DEBUG) {
            Log.d(TAG, "updatePurchaseStatus:" + jsonStr);
        }

        // Nothing is stored before webkit is initialised or while no account is logged in.
        if (TextUtils.isEmpty(jsonStr) || !SearchBoxInitHelper.getInstance(mContext).isWebkitInited() || !AccountManager2.getInstance(mContext).isLogin()) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            String gidStr = json.getString("gid");
            long gid = 0;
            try {
                gid = Long.parseLong(gidStr);
            } catch (NumberFormatException ex) {
                return false;
            }
            String status = json.getString("status");
            OnlineBookInfo bookInfo = SearchBoxDownloadManager.getInstance(mContext).getOnlineBookInfo(gid);
            // The auto-buy status is saved only for books already known to the download manager;
            // unknown gids are ignored.
            if (bookInfo != null) {
                SearchBoxDownloadManager.getInstance(mContext).saveOrUpdateAutoBuyStatus(gid, status);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, e);
            }
        }
        return false;
    }
}
