/*
 * Connects the host page to the browser frame view: it finds, reuses or builds that view, turns
 * launch intents into load requests, and routes special URL schemes to search, native apps or
 * command handlers. initFromIntent first calls parseSearchBoxState, which rewrites the intent's
 * extras according to its action and returns search box state. It then lets openUrlWithState
 * consume the URL; otherwise it builds a LoadUrlParams and either loads it at once or queues it on
 * the frame view. Queued loads wait until notifyInitialUIReady sets the initialUIReady flag. The
 * static localDataMap is shared state: callers store page content under a URL, and initFromIntent
 * takes each entry out once.
 */
package com.baidu.browser;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.browser.core.util.UrlUtils;
import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.framework.WindowCacheManager;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.search2.PrefetchData;
import com.baidu.browser.search2.PrefetchHelper;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.bookmark.BookmarkHistoryActivity;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.CookieUtils;
import com.baidu.searchbox.push.PushIntentService;
import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.schemedispatch.SchemeUtility;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.PayDownloadStoryActivity;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;
import com.baidu.ubc.UbcStatistics;
import com.baidu.webkit.sdk.BCookieManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class Browser {
    /**
     * Mutable description of one load request, built in initFromIntent and handed to the frame
     * view's loadUrl or setLoadUrlTask. Only the URL and load type are fixed by the constructor;
     * every other field starts at its default and is filled by setters.
     */
    public static class LoadUrlParams {

        /**
         * Window to return to on back; initFromIntent sets it to the current window only for
         * new-window loads whose intent has EXTRA_HAS_BACK_WINDOW true.
         */
        private BdWindow mBackWindow;

        /**
         * Public and written directly; initFromIntent sets it true only for new-window
         * search-result loads that have no back window.
         */
        public boolean isCloseWindowWhenGoBack;
        private boolean isBackToLauncher = false;
        
        private boolean showMenu;

        private String mLightAppId;

        private String mUrl;

        private UrlLoadType loadType;

        private String mContent;

        /**
         * True when the page body comes from localDataMap instead of the network; then mContent
         * holds that body, or null if no entry was stored.
         */
        private boolean localData;

        private String mLocalUrl;

        /**
         * Set by initFromIntent when the intent carries a non-empty key_user_input extra.
         */
        private boolean mNeedRefreshUrlToSearchBox;

        private SearchBoxStateInfo mSearchBoxStateInfo;

        private HashMap<String, String> headers;

        /**
         * Raw value of the intent's "prefetch" extra; it stays null when that extra is missing or
         * empty.
         */
        private String prefetchParam = null;

        public LoadUrlParams(String url, UrlLoadType type) {
            isCloseWindowWhenGoBack = false;
            mUrl = url;
            loadType = type;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }

        public void setLocalUrl(String url) {
            mLocalUrl = url;
        }

        public String getLocalUrl() {
            return mLocalUrl;
        }

        public void setLocalData(boolean localData) {
            this.localData = localData;
        }

        public boolean isLocalData() {
            return localData;
        }

        public boolean isNeedRefreshUrlToSearchBox() {
            return mNeedRefreshUrlToSearchBox;
        }

        public void setNeedRefreshUrlToSearchBox(boolean need) {
            mNeedRefreshUrlToSearchBox = need;
        }

        public String getUrl() {
            return mUrl;
        }

        public UrlLoadType getLoadType() {
            return loadType;
        }

        public BdWindow getBackWindow() {
            return mBackWindow;
        }

        public void setBackWindow(BdWindow window) {
            mBackWindow = window;
        }

        public SearchBoxStateInfo getSearchBoxStateInfo() {
            return mSearchBoxStateInfo;
        }

        public void setSearchBoxStateInfo(SearchBoxStateInfo info) {
            mSearchBoxStateInfo = info;
        }

        public String getLightAppId() {
            return mLightAppId;
        }

        public void setLightAppId(String id) {
            mLightAppId = id;
        }

        public boolean isShowMenu() {
            return showMenu;
        }

        public void setShowMenu(boolean showMenu) {
            this.showMenu = showMenu;
        }

        public boolean isBackToLauncher() {
            return isBackToLauncher;
        }

        public void setBackToLauncher(boolean isBackToLauncher) {
            this.isBackToLauncher = isBackToLauncher;
        }

        public void setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
        }

        public HashMap<String, String> getHeaders() {
            return headers;
        }

        public void setPrefetchParam(String prefetchParam) {
            this.prefetchParam = prefetchParam;
        }

        public String getPrefetchParam() {
            return prefetchParam;
        }
    }

    /**
     * initFromIntent picks one of the first three values, based on the home, new-window and
     * replace flags.
     */
    public static enum UrlLoadType {
        LOAD_IN_CURRENT_WINDOW,
        REPLACE_CURRENT_WINDOW,
        LOAD_IN_NEW_WINDOW,
        LOAD_JAVASCRIPT
    }
    
    /**
     * Read once at class load; it gates every Log call in this class.
     */
    final static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Application context taken in the constructor; it is used for system services, toasts and
     * account sync, not for starting activities that need an activity.
     */
    Context mContext;

    BdFrameView mFrameView;

    /**
     * Source of the messages returned by createMessage103, createMessage104 and createMessage105.
     */
    private Handler mHandler = new BrowserMessageHandler(this);

    /**
     * False until notifyInitialUIReady runs its one-time work; while it is false, initFromIntent
     * queues loads in browser mode instead of loading them.
     */
    private boolean initialUIReady = false;

    private MainPageHost mMainFragment;

    /**
     * Speed log points, created only when initFrameView builds or obtains a new view;
     * getRecordArray returns null if the view was found in the activity, and clearRecordArray
     * drops the array.
     */
    private JSONArray recordArray;

    /**
     * Static map from URL to page content, shared across instances; initFromIntent removes each
     * entry as it reads it, so stored content is used once.
     */
    public static HashMap<String, String> localDataMap = new HashMap<String, String>();

    /**
     * Needs a host whose activity is available, because initFrameView looks the view up in that
     * activity; onBrowserCreate runs only if a view was obtained.
     */
    public Browser(MainPageHost fragment) {
        Activity activity = fragment.getAndroidActivity();
        mContext = activity.getApplicationContext();

        mMainFragment = fragment;
        initFrameView(activity);
        
        if (mFrameView != null) {
            mFrameView.onBrowserCreate();
        }
    }

    public Activity getActivity() {
        return mMainFragment.getAndroidActivity();
    }

    /**
     * Looks for the frame view in a fixed order: this field, then a view already in the activity
     * under bdframeview_id, then the cache manager, and finally a new instance. It returns early
     * at the first source that gives a view, so only the last two paths reach the setup below.
     */
    private void initFrameView(Context context) {
        if (mFrameView != null) {
            return;
        }

        mFrameView = (BdFrameView)((Activity)context).findViewById(R.id.bdframeview_id);
        if (mFrameView != null) {
            return;
        }

        recordArray = new JSONArray();
        // A begin point and an end point bracket the time spent obtaining and preparing the view.
        BaseSpeedLogger.SpeedPoint begin = new BaseSpeedLogger.SpeedPoint(0);
        recordArray.put(begin.toJson());
        
        
        if(WindowCacheManager.hasInstance()){
            mFrameView = WindowCacheManager.getInstance().obtainFrameView(context);
        }
        if( mFrameView==null){
            mFrameView = new BdFrameView(context);
        }
        
        
        // With this id set, a later initFrameView on the same activity finds this view by lookup
        // once it has been attached, and does not build a second one.
        mFrameView.setId(R.id.bdframeview_id);
        mFrameView.setBrowser(this, mMainFragment);
        
        // The view starts hidden and detached; the host attaches it and makes it visible later.
        mFrameView.setVisibility(View.GONE);
        // 解除view与原始parent的联系
        ViewGroup oParent=(ViewGroup)(mFrameView.getParent());
        if(oParent!=null) oParent.removeView(mFrameView);
        

        BaseSpeedLogger.SpeedPoint end = new BaseSpeedLogger.SpeedPoint(5);
        recordArray.put(end.toJson());
    }

    public JSONArray getRecordArray() {
        return recordArray;
    }

    public void clearRecordArray() {
        recordArray = null;
    }

    /**
     * BdSailor gets the result first, and then the current window, if the frame view has one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BdSailor.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
        if (mFrameView != null && mFrameView.getCurrentWindow() != null) {
            mFrameView.getCurrentWindow().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(final int requestCode, final String pemissions[],
                                           final int[] grantResutls) {
        if (mFrameView != null && mFrameView.getCurrentWindow() != null) {
            mFrameView.getCurrentWindow().onRequestPermissionsResult(requestCode, pemissions, grantResutls);
        }
    }

    /**
     * Unlike getWindowList, getUrl, getBrowserArea, getCurrentWindow and stopLoading dereference
     * mFrameView directly, so callers need the frame view to exist.
     */
    public String getUrl() {
        return mFrameView.getUrl();
    }

    public Rect getBrowserArea() {
        return mFrameView.getBrowserArea();
    }

    public List<BdWindow> getWindowList() {
        return mFrameView != null ? mFrameView.getWindowList() : null;
    }
    
    /**
     * Counts 0 when there is no frame view or no window list.
     */
    public int getWindowCount(){
        List<BdWindow> list=getWindowList();
        return list!=null?list.size():0;
    }
    
    public BdWindow getCurrentWindow() {
        return mFrameView.getCurrentWindow();
    }

    public void stopLoading() {
        mFrameView.stopLoading();
    }

    /**
     * Re-runs initFrameView against the current activity, so it returns the existing view if one
     * is set, and otherwise looks it up or builds it.
     */
    public BdFrameView getFrameViewSafely() {
        initFrameView(getActivity());
        return mFrameView;
    }

    /**
     * Splits on '&' and then '='; a pair is kept only when it splits into exactly two parts, so
     * "a=1&b&c=2=3" gives {a=1}. Values are not decoded, a later duplicate key overwrites an
     * earlier one, and the result is null rather than an empty map when no pair qualifies.
     */
    public static HashMap<String, String> parseQueryParams(String query) {
        HashMap<String, String> params = null;
        if (!TextUtils.isEmpty(query)) {
            String[] couples = query.split("&");
            if (couples != null && couples.length > 0) {
                for (int i = 0; i < couples.length; i++) {
                    String[] pair = couples[i].split("=");
                    if (pair != null && pair.length == 2) {
                        if (params == null) {
                            params = new HashMap<String, String>();
                        }
                        params.put(pair[0], pair[1]);
                    }
                }
            }
        }
        return params;
    }

    public static boolean openUrl(Context context, String url) {
        return Browser.openUrlWithIntent(context, url, null);
    }

    public static boolean openUrlWithIntent(Context context, String url, Intent intent) {
        return Browser.openUrlWithState(context, url, intent, null);
    }

    /**
     * Returns true when a special handler consumed the URL, and false when the caller should load
     * it as a normal page. The checks run in a fixed order and the first match wins:
     * search/addwidget, bds, the share-loop prefix, highdownload, rtsp, the scheme utility, then
     * the baiduboxapp prefix.
     */
    public static boolean openUrlWithState(Context context, String url, Intent intent,
            SearchBoxStateInfo info) {
        if (url.startsWith("search://") || url.startsWith("addwidget://")) {
            // 取最后一个"/"之后、"?"之前的部分作为查询词
            HashMap<String, String> params = null;
            String boxFt=null;
            String query = null;
            try {

                int queryIndex = url.lastIndexOf("/") + 1;
                int queryStart = url.indexOf('?');
                if(queryStart == -1) {
                    query = url.substring(queryIndex);
                } else {
                    query = url.substring(queryIndex, queryStart);
                    String commonParams = url.substring(queryStart + 1);
                    params = parseQueryParams(commonParams);
                    boxFt = params != null ? params.remove("boxft") : null;
                }
                query = URLDecoder.decode(query, "UTF-8");
            } catch (Exception e) {
                return true;
            }
            // handleWordState removes word_state and consumes the partial and cancel states; a
            // normal search runs only when it returns false and the decoded query is non-empty.
            if (!handleWordState(context, query, params)) {
                if (query != null && !TextUtils.isEmpty(query)) {
                    boolean light=TextUtils.equals(boxFt, "light");
                    // Suggestion insertion is on unless the intent asks to skip it; query words
                    // and source come from the state info when one is given.
                    SearchManager.search(new SearchManager.SearchRequest(
                            context,
                            query,
                            "app_mainbox_txt", 
                            false, 
                            params,
                            null, 
                            !shouldSkipSugInsert(intent),
                            info == null ? null
                                    : info.getQueryWords(),
                                    info == null ? null
                                            : info.getQuerySource(),
                            light
                            ));
                }
            }
            return true;
        } else if (url.startsWith("bds://")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if ("openurl".equals(host)) {
                openUrlFromBds(context, url);
            } else {
                return false;
            }
            return true;
        } else if (url.startsWith(SearchBoxConfig.getXboxShareLoopUrl())) {
            invokeCommandUrl(url);
            return true;
        } else if (url.contains("/appsearch/highdownload")) {
            // 预处理包含highdownload的URL中的协议，主要是处理跳转到appsearch的部分
            try {
                // The parsed intent is limited to the app search package and to browsable
                // activities, and its component and selector are cleared so the URL cannot name a
                // target directly. If nothing resolves, control falls through to the final return
                // false.
                Intent appSearchIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                appSearchIntent.setPackage("com.baidu.appsearch");
                appSearchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                appSearchIntent.setComponent(null);
                appSearchIntent.setSelector(null);
                ResolveInfo ri = context.getPackageManager().resolveActivity(appSearchIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (ri != null) {
                    return Utility.startActivitySafely(context, appSearchIntent);
                }
            } catch (URISyntaxException e) {
                return false;
            }
        } else if(url.startsWith("rtsp://")){
            try{
                // Same browsable, component and selector cleanup as above; the result of the start
                // attempt is returned directly.
                Intent rtspIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                rtspIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                rtspIntent.setComponent(null);
                rtspIntent.setSelector(null);
                return Utility.startActivitySafely(context, rtspIntent); 
            }catch(URISyntaxException e) {
                return false;
            }
        }
        else if (SchemeUtility.handleUrlForScheme(context, url, "user_click_internal")) {
            return true;
        } else if (url.startsWith("baiduboxapp")) {
            return SchemeInvoker.dispatch(context, Uri.parse(url), "inside");
        }
        return false;
    }

    /**
     * 处理prefetch状态的sapi, 主要使用 partial和cancel sapi, 做预取工作
     */
    private static boolean handleWordState(Context context, String query,
            HashMap<String, String> params) {
        boolean handle = false;
        if (params != null && params.containsKey("word_state")) {
            String state = params.remove("word_state");
            if (!"final".equals(state)) {
                if (TextUtils.equals("partial", state)
                        || TextUtils.equals("cancel", state)) {
                    handle = true;
                    
                    if(!PrefetchHelper.isPrefetchEnabled()){
                        return true;
                    }

                    //目前只有voice需要预取
                    String csrc = params.get("csrc");
                    if ("app_serchresult_voice".equals(csrc)) {
                        int reqSrc = 101;
                        if (TextUtils.equals("partial", state)) {
                            reqSrc = 16;
                        }
                        SearchManager.searchWithSource(context, query, reqSrc, csrc, false, params);
                    }
                }
            }
        }
        return handle;
    }

    /**
     * Each of weburl, nativeurl and tjurl is URL-decoded only when present. nativeurl is parsed
     * with flag 1, the value of Intent.URI_INTENT_SCHEME, and then limited to browsable activities
     * with component and selector cleared.
     */
    private static void openUrlFromBds(Context context, String url) {
        // URL格式：bds://openurl/?weburl=encode&nativeurl=encode&tjurl=encode
        String weburl = UrlUtils.getQueryParameter(url, "weburl");
        if (!TextUtils.isEmpty(weburl)) {
            weburl = URLDecoder.decode(weburl);
        }
        String nativeurl = UrlUtils.getQueryParameter(url, "nativeurl");
        if (!TextUtils.isEmpty(nativeurl)) {
            nativeurl = URLDecoder.decode(nativeurl);
        }
        String tjurl = UrlUtils.getQueryParameter(url, "tjurl");
        if (!TextUtils.isEmpty(tjurl)) {
            tjurl = URLDecoder.decode(tjurl);
        }
        boolean debug = SearchBoxApp.GLOBAL_DEBUG;
        if (debug) {
            System.out.println("weburl : " + weburl);
            System.out.println("nativeurl : " + nativeurl);
            System.out.println("tjurl : " + tjurl);
        }

        Intent intent = null;
        if (!TextUtils.isEmpty(nativeurl)) {
            try {
                intent = Intent.parseUri(nativeurl, 1);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        boolean nativeEnable = false;
        // Native launch is allowed when the intent resolves, unless a positive minversion extra
        // and a package are both set and the installed versionCode is lower. Example: minversion
        // 300 with 250 installed disables it. If package info cannot be read, launch stays
        // allowed.
        if (intent != null) {
            // 检查版本，是否支持该原生调用
            String packageName = intent.getPackage();
            ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
            if (ri != null) {
                nativeEnable = true;
                int minversion = intent.getIntExtra("minversion", -1);
                if (packageName != null && minversion > 0) {
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (packageInfo != null) {
                        if (packageInfo.versionCode < minversion) {
                            // 版本过低，不支持原生调用
                            nativeEnable = false;
                        }
                    }
                }
            }
        }
        // After a native launch, a background ping goes to tjurl if present, otherwise to weburl;
        // no ping is sent when both are empty.
        if (nativeEnable) {
            context.startActivity(intent);
            // 统计
            if (!TextUtils.isEmpty(tjurl)) {
                weburl = tjurl;
            }
            if (!TextUtils.isEmpty(weburl)) {
                TaskScheduler.execute(new UrlPingTask(context, weburl, debug), "OpenUrlStatistics");
            }
        } else {
            // Fallback: the web URL opens in a new browser window through the launcher; nothing
            // happens when weburl is null.
            if (weburl != null) {
                Bundle extras = new Bundle();
                extras.putString("key_url", weburl);
                extras.putBoolean("EXTRA_URL_NEW_WINDOW", true);
                // 打开浏览器
                BrowserLauncher.openBrowser(context, extras);
            }
        }
    }

    /**
     * NEW_TASK is added so the start also works from a non-activity context; a missing activity or
     * a permission failure shows the same not-found toast instead of throwing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the deprecated text ClipboardManager and then confirms the copy with a toast.
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        Toast.makeText(mContext, R.string.text_selection_ok_tip, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public void onAccountAction(int action, Object extra) {
        UserxHelper.UserAccountActionItem item = null;
        if (action == 2) {
            if (extra != null && extra instanceof String) {
                item = new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "webview", (String)extra);
            } else {
                item = new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "webview", "");
            }
            BoxSapiAccountSync.getInstance(mContext).syncCheckFrom(item);
            if (mFrameView != null) {
                mFrameView.post(new LocationRequestTask(this));
            }
            return;
        }
    }

    public static void openBookmarkHistory(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, BookmarkHistoryActivity.class);
        // The bookmark activity receives a favor model built from the title and URL; the
        // transition animations are set after the start call.
        intent.putExtra("website_info",FavorModel.createFromUrl(title, url, null, null));
        Utility.startActivitySafely(context, intent);
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // The page currently shown supplies the referrer for the download; the two download
        // callbacks differ only in the launcher method they call.
        String refer = getUrl();
        BrowserLauncher.startDownload(getActivity(), url, refer, userAgent, contentDisposition, mimetype, contentLength);
    }

    public void onDownloadStartNoStream(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
        String refer = getUrl();
        BrowserLauncher.doDownload2(getActivity(), url, refer, userAgent, contentDisposition, mimetype, contentLength);
    }

    /**
     * An empty selection is ignored; otherwise the text is searched as a delimit-type query.
     */
    public void onSelectionSearch(String text) {
        if (!TextUtils.isEmpty(text)) {
            SearchManager.searchQuery(getActivity(), text, "app_delimit_txt", false);
        }
    }

    /**
     * These factories only create messages bound to mHandler; what each code does is decided in
     * BrowserMessageHandler.
     */
    public Message createMessage103() {
        return mHandler.obtainMessage(103, 0, 0, null);
    }

    public Message createMessage104() {
        return mHandler.obtainMessage(104, 0, 0, null);
    }

    public Message createMessage105() {
        return mHandler.obtainMessage(105, 0, 0, null);
    }

    /**
     * Must run on an intent that may be reused: most one-shot extras are removed after they are
     * read, so a replayed intent does not reload local content, headers or prefetch data.
     */
    public void initFromIntent(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // 从最近任务启动时，把GridViewScrolledDown恢复为false
            intent.putExtra("GridViewScrolledDown", false);
        }

        // Must come first, because for VIEW and search actions it writes key_url into the intent,
        // which is read next.
        SearchBoxStateInfo sboxInfo = parseSearchBoxState(mContext, intent);

        String url = intent.getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            // When a special scheme consumed the URL, nothing is loaded and the rest of the intent
            // is not processed.
            if (Browser.openUrlWithState(getActivity(), url, intent, sboxInfo)) {
                return;
            }

            // 若是这个scheme交给浏览器处理了，会返回false。看看其是否为恶意网站
            int urlSafeLevel = SafeUrlManager.getInstance().getSafeLevel(url);
            if (sboxInfo != null) {
                // Negative levels are ignored, so the state keeps its default level.
                if (urlSafeLevel >= 0) {
                    sboxInfo.setUrlSafeLevel(urlSafeLevel);
                }
            }
        }
        boolean fromHome = intent.getBooleanExtra("EXTRA_URL_FROM_HOME", false);
        boolean newWindow = intent.getBooleanExtra("EXTRA_URL_NEW_WINDOW", false);
        boolean hasBackWindow = intent.getBooleanExtra("EXTRA_HAS_BACK_WINDOW", false);
        boolean isSearchResultUrl = intent.getBooleanExtra("EXTRA_URL_FROM_SEARCH", false);
        boolean localData = intent.getBooleanExtra("EXTRA_URL_LOCAL_DATA", false);
        intent.removeExtra("EXTRA_URL_LOCAL_DATA");
        String content = null;
        if (localData) {
            // Looked up before the location parameter is appended below, so the key matches the
            // URL the caller stored.
            content = localDataMap.get(url);
            localDataMap.remove(url);
        }
        intent.removeExtra("EXTRA_URL_LOCAL_DATA_CONTENT");
        String localUrl = intent.getStringExtra("EXTRA_URL_LOCAL_DATA_URL");
        intent.removeExtra("EXTRA_URL_LOCAL_DATA_URL");

        HashMap<String, String> headers = null;
        Serializable s = intent.getSerializableExtra("KEY_HEADER");
        if (s instanceof HashMap) {
            headers = (HashMap<String, String>)s;
        }
        intent.removeExtra("KEY_HEADER");

        boolean appendLocParam = intent.getBooleanExtra("append_loc_param", false);
        if (appendLocParam) {
            // Applied after the safety lookup and the local-data lookup, so those both use the URL
            // before the location parameter is added.
            url = UrlProcessor.getInstance(mContext.getApplicationContext()).appendLocParam(url);
        }

        LoadUrlParams params = null;
        String prefetchParam = intent.getStringExtra("prefetch");
        intent.removeExtra("prefetch");
        // From home: a new window gives LOAD_IN_NEW_WINDOW, otherwise REPLACE_CURRENT_WINDOW. Not
        // from home but with a new window: LOAD_IN_NEW_WINDOW. Otherwise the host decides between
        // replace and current window.
        if (fromHome) {
            params = new LoadUrlParams(url, newWindow ? UrlLoadType.LOAD_IN_NEW_WINDOW :
                    UrlLoadType.REPLACE_CURRENT_WINDOW);
            if (newWindow) {
                if (hasBackWindow) {
                    params.setBackWindow(getCurrentWindow());
                } else if (isSearchResultUrl) {
                    params.isCloseWindowWhenGoBack = true;
                }
            }
        } else if (newWindow) {
            params = new LoadUrlParams(url, UrlLoadType.LOAD_IN_NEW_WINDOW);
            if (hasBackWindow) {
                params.setBackWindow(getCurrentWindow());
            } else if (isSearchResultUrl) {
                params.isCloseWindowWhenGoBack = true;
            }
        } else {
            boolean isReplaceCurWindow=mMainFragment.isReplaceCurWindow();
            
            // Example: the host asks to replace, the prefetch extra is non-empty and the current
            // window reports isPrefetchReady, so the type becomes LOAD_IN_CURRENT_WINDOW and the
            // prefetched page is kept.
            if(isReplaceCurWindow && !TextUtils.isEmpty(prefetchParam)){
                BdWindow curWindow=mFrameView.getCurrentWindow();
                if( curWindow!=null){
                    boolean hasPrefetched=curWindow.isPrefetchReady();
                    isReplaceCurWindow=!hasPrefetched;
                }
            }
            
            if(DEBUG)Log.e("SearchPrefetch", "Browser ReplaceCurWindow is "+isReplaceCurWindow);
            
            params = new LoadUrlParams(url, isReplaceCurWindow?UrlLoadType.REPLACE_CURRENT_WINDOW :
                    UrlLoadType.LOAD_IN_CURRENT_WINDOW);
           
        }

        // Every branch above assigns params, so this block and the setBackToLauncher call below
        // always run.
        if (params != null) {
            params.setLocalData(localData);
            params.setContent(content);
            params.setLocalUrl(localUrl);
            params.setHeaders(headers);
            // Any load in progress is stopped before the new request is configured and issued.
            stopLoading();

            params.setSearchBoxStateInfo(sboxInfo);

            if (!TextUtils.isEmpty(intent.getStringExtra("key_user_input"))) {
                params.setNeedRefreshUrlToSearchBox(true);
            }
            String lightAppId = intent.getStringExtra("appId");
            params.setLightAppId(lightAppId);
            boolean showMenu = intent.getBooleanExtra("showMenu", false);
            params.setShowMenu(showMenu);

            if (!TextUtils.isEmpty(prefetchParam)) {
                params.setPrefetchParam(prefetchParam);
            }
        }

        intent.removeExtra("key_url");
        boolean isBackToLauncher = intent.getBooleanExtra("isBackToLauncher", false);
        params.setBackToLauncher(isBackToLauncher);
        // Outside browser mode, search-type prefetch data loads directly in the current view; any
        // other load is queued, and the host switches to the browser, which is flagged in
        // SearchManager first. In browser mode, the load runs now once the initial UI is ready and
        // is queued until then.
        if (!mMainFragment.isBrowser()) {
            PrefetchData data = PrefetchData.fromJson(prefetchParam);
            if (data != null && data.isSearchType()) {
                // 不需要切换到search界面，直接在当前界面打开
                mFrameView.loadUrl(params);
                if(DEBUG)Log.e("SearchPrefetch", "Browser: initFromIntent, no need switch to search");
            } else {
                mFrameView.setLoadUrlTask(params);
                SearchManager.sSwitchingToBrowser = true;
                mMainFragment.switchToBrowser();
            }
        } else {
            if (initialUIReady) {
                mFrameView.loadUrl(params);
            } else {
                mFrameView.setLoadUrlTask(params);
            }
        }

        // 清空查询框
        if (intent.getBooleanExtra("KEY_CLEAR_QUERY", false)) {
            if (mFrameView != null) {
                mFrameView.clearQueryStr();
            }
        }
        // Novel values clear the query and start the story activity in a new task, after the page
        // load has been issued or queued.
        if (intent.hasExtra("key_novel_values")) {
            ContentValues values = intent.getParcelableExtra("key_novel_values");
            if (mFrameView != null) {
                mFrameView.clearQueryStr();
            }
            Intent storyIntent = new Intent(mMainFragment.getAndroidActivity(), PayDownloadStoryActivity.class);
            storyIntent.putExtra("key_novel_values", values);
            storyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mMainFragment.getAndroidActivity().startActivity(storyIntent);
        }
    }

    /**
     * 构造searchbox参数
     */
    public static SearchBoxStateInfo parseSearchBoxState(Context context, Intent intent) {
        String query = intent.getStringExtra("key_value");

        if (!TextUtils.isEmpty(query)) {
            try {
                query = Utility.decode(query, false, "UTF-8");
            } catch (Exception e) {
                if (DEBUG)
                    Log.w("Browser", "[" + query + "] can not decoded!!");
            }
            intent.removeExtra("key_value");
        }
        String action = intent.getAction();
        if (DEBUG)
            Log.d("Browser", "initFromIntent, action: " + action);

        String[] wordsSug = intent.getStringArrayExtra("key_voice_suggestions");
        if (wordsSug != null && wordsSug.length > 0) {
            query = wordsSug[0];
            intent.removeExtra("key_voice_suggestions");
        }
        String corpusNo = intent.getStringExtra("extra_corpus_no");

        // 由action决定如何构造参数
        if (TextUtils.equals("com.baidu.searchbox.action.BROWSER", action)) {
        } else if (TextUtils.equals("com.baidu.searchbox.action.VIEW", action)) {
            String browserUrl = intent.getDataString();

            // Common parameters are added to the data URL only when the intent asks for them.
            if (intent.getBooleanExtra("add_common_param", false)) {
                browserUrl = UrlProcessor.getInstance(context).processUrl(browserUrl);
            }
            intent.putExtra("key_url", browserUrl);

            // 点击push消息上报数据
            int pushType = intent.getIntExtra("type", -1);
            // A push of type 5 reports a service click and updates the IM record in the
            // background. Any other type is handled only when msg_id is present.
            if (pushType == 5) {
                String msgId = intent.getStringExtra("msg_id");
                long paId = intent.getLongExtra("paId", 0);
                int cateId = intent.getIntExtra("cate_id", -1);
                TaskScheduler.execute(new ImUpdateTask(context, paId, msgId), "IM_MSG_PUSH_CLICK");
                Map<String, String> ext = new HashMap<String, String>();
                ext.put("type", "service");
                ext.put("cateId", String.valueOf(cateId));
                ext.put("paid", String.valueOf(paId));
                ext.put("msgId", msgId);
                UbcStatistics.onEvent("155", ext);

                List<String> valueList17602 = new ArrayList<String>();
                valueList17602.add(String.valueOf(cateId));
                if (TextUtils.isEmpty(msgId)) {
                    valueList17602.add("-1");
                } else {
                    valueList17602.add(msgId);
                }
                StatisticsHelper.addValueListEvent(context, "017602", valueList17602);
            } else {
                if (intent.hasExtra("msg_id")) {
                    NotificationManager nm = (NotificationManager)context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
                    int cateId = intent.getIntExtra("cate_id", -1);
                    // Cancels the notification tagged "push" under the category id, then asks the
                    // push service to clear its cache with delete source 1, reports the click, and
                    // marks the message read in the background.
                    nm.cancel("push", cateId);

                    Intent clearIntent = new Intent("com.baidu.searchbox.action.common.PUSH_CACHE_CLEAR");
                    clearIntent.setClassName(context.getPackageName(),
                            PushIntentService.class.getName());
                    clearIntent.putExtras(intent);
                    clearIntent.putExtra("msg_delete_src", 1);
                    context.startService(clearIntent);

                    // 点击push消息上报数据
                    int subType = intent.getIntExtra("sub_type", -1);
                    String msgId = intent.getStringExtra("msg_id");
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("type", "scene");
                    ext.put("cateId", String.valueOf(cateId));
                    ext.put("msgId", msgId);
                    UbcStatistics.onEvent("155", ext);

                    List<String> valueList12302 = new ArrayList<String>();
                    valueList12302.add(String.valueOf(pushType));
                    valueList12302.add(String.valueOf(subType));
                    if (TextUtils.isEmpty(msgId)) {
                        valueList12302.add("-1");
                    } else {
                        valueList12302.add(msgId);
                    }
                    StatisticsHelper.addValueListEvent(context, "012302", valueList12302);

                    List<String> msgIdList = new ArrayList<String>(1);
                    msgIdList.add(msgId);
                    TaskScheduler.execute(
                            new PushClickTask
                                    (context, msgIdList, intent, msgId),
                            "baidu_msg_db_mark_read_display");

                    // Removing msg_id makes a second parse of the same intent skip this block, so
                    // the click is not reported twice.
                    intent.removeExtra("msg_id");
                }
            }
        } else if (TextUtils.equals("com.baidu.searchbox.action.VOICE_SEARCH_RESULTS", action)
                || TextUtils.equals("com.baidu.searchbox.action.SEARCH", action)
                || TextUtils.equals("com.baidu.searchbox.action.LIGHT_SEARCH", action)) {
            String searchResultUrl = getSearchResultUrl(context, intent, query);

            intent.putExtra("key_url", searchResultUrl);
            if (!TextUtils.isEmpty(query)) {
                SearchManager.saveQueryUrl(context, query, searchResultUrl);
            }

            // Clearing the action makes a later parse of the same intent skip this branch, so the
            // search URL is not rebuilt and the query is not saved again.
            intent.setAction("");
        } else if (TextUtils.equals(Intent.ACTION_VIEW, action)) {
            // A plain view intent loads its data string as is, without common parameters.
            intent.putExtra("key_url", intent.getDataString());
        }
        
        String userInput = intent.getStringExtra("key_user_input");
        if (!TextUtils.isEmpty(userInput)) {
            query = userInput;
        }
        SearchBoxStateInfo sboxInfo = null;
        // Suggestions alone are enough to create a state, in which case the query may be null.
        if (query != null || wordsSug != null) {
            sboxInfo = new SearchBoxStateInfo(context);
            sboxInfo.setQuery(query);
            sboxInfo.setQueryWords(wordsSug, corpusNo);

            if (intent.hasExtra("is_default_search")) {
                sboxInfo.setImageSearchOnly(intent.getBooleanExtra(
                        "is_default_search", false));
            } else {
                if (DEBUG)
                    Log.d("Browser", "intent dont has is_default_search");
            }
        }
        return sboxInfo;
    }

    /**
     * 对特定的伪协议进行单独的处理
     */
    public static boolean invokeCommandUrl(String url) {
        String cmd = Utility.getUrlField(url, "command");

        try {
            cmd = URLDecoder.decode(cmd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(cmd)) {
            return Utility.invokeCommand(SearchBoxApp.getAppContext(), cmd);
        }
        return false;
    }

    /**
     * Returns null for an empty query or when building the URL throws; search_source is removed
     * only after a successful build.
     */
    public static String getSearchResultUrl(Context context, Intent intent, String query) {
        String url = null;
        if (!TextUtils.isEmpty(query)) {
            try {
                url = SearchManager.buildSearchUrl(context, query,
                        intent.getStringExtra("search_source"));
                intent.removeExtra("search_source");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * @return true if initial UI Ready has been notified. see
     *         notifyInitialUIReady()
     */
    public boolean hasNotifiedInitialUIReady() {
        return initialUIReady;
    }

    public void notifyInitialUIReady() {
        if (DEBUG) {
            Log.i("Browser", "Browser initial UI Ready");
        }

        if (!initialUIReady) {
            mMainFragment.notifyInitialUIReady();

            // Remove Expired Cookie
            BCookieManager.getInstance().removeExpiredCookie();

            // remove session cookie
            boolean existBefore = CookieUtils.hasBdussCookie();
            BCookieManager.getInstance().removeSessionCookie();
            boolean existAfter = CookieUtils.hasBdussCookie();

            // Example: the cookie was present before and missing after removal, so the loop
            // restores it; when it was already missing before, nothing is written.
            if (existBefore && !existAfter) {
                if (DEBUG) {
                    Log.i("Browser", "existBefore && !existAfter");
                }
                String bduss = AccountManager2.getInstance(getActivity()).getSession("BoxAccount_bduss");
                for (String adomain : SapiUtils.getAuthorizedDomains(mContext.getApplicationContext())) {
                    String bdussCookieStr = SapiUtils.buildBDUSSCookie(adomain, bduss);
                    CookieUtils.setCookieManual("http://www." + adomain, bdussCookieStr, false, "Browser_Remove_Cookie");
                }
                //统计
                StatisticsHelper.addValueEvent(SearchBoxApp.getAppContext(), "016629", "3");
            }

            initialUIReady = true;
        }
    }

    /**
     * A null intent gives false, which leaves suggestion insertion on.
     */
    private static boolean shouldSkipSugInsert(Intent intent) {
        if (intent != null) {
            return intent.getBooleanExtra("query_filter_no_insert_to_sug", false);
        } else {
            return false;
        }
    }

}
