/*
 * Hosts a web-based comic reader: JSON params from the launch intent give the comic and chapter,
 * from which a chapter URL is built, recorded in history and loaded into a light browser web view,
 * while a ComicReaderController drives the native bars, panels and chapter list. The page talks
 * back through scheme URLs that the web view client intercepts and a SchemeDispatcher routes to
 * ComicBridgeHandler, whose answers return to the page as javascript: calls through
 * JsCallbackRunnable. handleIntent must run before initView, since initView reads comic and url,
 * and loadChapters needs the controller that initView creates. Battery, clock and connectivity
 * receivers are registered only between onResume and onPause.
 */
package com.baidu.searchbox.comic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.LightBrowserActivityStandard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.LoginManagerJavaScriptInterface;
import com.baidu.searchbox.comic.db.ComicDao;
import com.baidu.searchbox.comic.model.ChapterPage;
import com.baidu.searchbox.comic.model.ComicItem;
import com.baidu.searchbox.comic.reader.ComicReaderController;
import com.baidu.searchbox.comic.utils.ComicActionHandler;
import com.baidu.searchbox.comic.utils.ComicSchemeHandler;
import com.baidu.searchbox.comic.utils.WebViewHelper;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.lightbrowser.LightBrowserView;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.schemedispatch.utils.SchemeDispatchUtils;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.ui.BdShimmerView;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicReaderActivity extends BaseActivity implements SchemeDispatchCallback {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "ComicReaderActivity";

    private RelativeLayout topBarLayout;
    private LinearLayout bottomBarLayout;
    private RelativeLayout chapterPanel;
    private RelativeLayout turnModePanel;
    private LinearLayout floatLayout;
    private LinearLayout turnModeGuide;
    /**
     * Package-visible so the listeners and ChapterLoadCallback in this package can reach it; each
     * initView call, including the one from onNewIntent, replaces it with a new controller.
     */
    ComicReaderController controller;

    /**
     * Chapter URL built by handleIntent and passed through UrlProcessor again in initWebView; if
     * params are missing or the chapter has no URL it is never built, and loadPage then shows the
     * loading view without loading anything.
     */
    private String url;
    private LightBrowserWebView webView;
    /**
     * Package-visible for JsCallbackRunnable; onDestroy nulls it, which is why each use checks it
     * first.
     */
    LightBrowserView browserView;
    private BdShimmerView mLoadingView;
    /**
     * Each receiver field is non-null only while registered; onPause unregisters and nulls it so
     * the next onResume registers a fresh one.
     */
    private TimeTickReceiver timeTickReceiver;
    private ConnectivityReceiver connectivityReceiver;
    private BatteryReceiver batteryReceiver;
    private SchemeDispatcher mMainDispatcher;
    private ComicItem comic;
    /**
     * Callback name the page supplied through initReader, handed with the web view to the
     * controller.
     */
    private String callback;
    /**
     * Statistics flow begun in onResume only when slog is non-empty, and ended in onPause.
     */
    private Flow mExtraFlow;
    /**
     * Starts empty so no flow is opened when the intent carries no slog; optString also gives an
     * empty string when the key is absent.
     */
    private String slog = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_reader_layout);
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Order matters: handleIntent sets comic and url, which initView and initWebView read, and
        // loadChapters uses the controller built in initView.
        handleIntent();
        initView();
        loadChapters();
        initDispatcher();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // The extra is a JSON string holding a "comic" object and a "chapter" object; when it is
        // empty the method returns early and comic and url keep whatever values they had, which
        // matters on onNewIntent.
        String mParams = intent.getStringExtra("params");
        if (TextUtils.isEmpty(mParams)) {
            if (DEBUG) {
                Log.e(TAG, Log.getStackTraceString(new Exception("params is null")));
            }
            return;
        }
        boolean isSavePage = false;
        try {
            JSONObject jsonObject = new JSONObject(mParams);
            comic = new ComicItem();
            // A missing "comic" or "chapter" key makes getJSONObject throw into the catch below,
            // so the rest of this block, including reading slog, is skipped.
            comic.parseJson(jsonObject.getJSONObject("comic"));
            JSONObject jo = jsonObject.getJSONObject("chapter");
            if (jo == null) {
                if (DEBUG) {
                    Log.e(TAG, Log.getStackTraceString(new Exception("chapter is null")));
                }
                return;
            }
            ChapterPage chapter = new ChapterPage(jo.toString());
            comic.currentChapter = chapter;
            // saveContent equal to "1" makes buildChapterUrl run the URL through UrlProcessor, on
            // top of the pass initWebView makes later.
            isSavePage = TextUtils.equals("1", comic.saveContent);
            slog = jsonObject.optString("slog");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (comic != null && comic.currentChapter != null) {
            String chapterUrl = comic.currentChapter.url;
            if (TextUtils.isEmpty(chapterUrl)) {
                if (DEBUG) {
                    Log.e(TAG, Log.getStackTraceString(new Exception("chapter url is null")));
                }
            } else {
                // An empty curPic starts the reader at image 0; for example, curPic "12" is sent
                // as the imgIndex parameter with value 12.
                String curPic = TextUtils.isEmpty(comic.currentChapter.curPic) ? "0" : comic.currentChapter.curPic;
                url = buildChapterUrl(chapterUrl, curPic, isSavePage);
                // Only a comic whose chapter has a usable URL is written to history, and this
                // happens on every launch or new intent that gets this far.
                ComicDao.addToHistory(comic);
            }
        } else {
            if (DEBUG) {
                Log.e(TAG, Log.getStackTraceString(new Exception("comic book or chapter is null")));
            }
        }
    }

    private void initView() {
        topBarLayout = (RelativeLayout) findViewById(R.id.rl_top_bar);
        bottomBarLayout = (LinearLayout) findViewById(R.id.rl_bottom_bar);
        chapterPanel = (RelativeLayout) findViewById(R.id.rl_chapter_panel);
        turnModePanel =  (RelativeLayout) findViewById(R.id.rl_turn_mode_panel);
        floatLayout = (LinearLayout) findViewById(R.id.ll_float);
        turnModeGuide = (LinearLayout) findViewById(R.id.ll_turn_mode_guide);
        // The controller gets the six bar and panel views and then the parsed comic, which is
        // still null when the first launch had no params.
        controller = new ComicReaderController(this, topBarLayout, bottomBarLayout,
                chapterPanel, turnModePanel, floatLayout, turnModeGuide);
        controller.setPageInfo(comic);

        initWebView();
    }

    private void initWebView() {
        SearchBoxInitHelper.getInstance(this)
                .initBWebkitSync();
        // Applies the URL processor to the built chapter URL; a saved page has already had one
        // pass inside buildChapterUrl.
        url = UrlProcessor.getInstance(this).processUrl(url);
        browserView = (LightBrowserView) findViewById(R.id.web_view);
        webView = browserView.getWebView();
        webView.setBackgroundColor(Color.BLACK);
        webView.setVerticalScrollBarEnabled(false);
        webView.getWebViewExt().setFixWebViewSecurityHolesExt(true);
        browserView.setErrorView(initErrorView());
        browserView.setLoadingView(initLoadingView());
        // This client intercepts scheme and javascript: URLs so the page's bridge calls reach
        // mMainDispatcher.
        browserView.setExternalWebViewClient(new WebViewClient());
        NovelJavaScriptInterface njsi = new NovelJavaScriptInterface(this, webView);
        // Page scripts reach these two interfaces only under these exact names.
        webView.addJavascriptInterface(njsi, "Bdbox_android_novel");
        webView.addJavascriptInterface(new LoginManagerJavaScriptInterface(this, webView), "Bdbox_android_account");
        WebViewHelper.bindEventListener(webView);
        // Loading starts here inside initView, so in onCreate the page begins loading before
        // loadChapters and initDispatcher run.
        loadPage();
    }

    private View initErrorView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View errorView = inflater.inflate(R.layout.comic_network_error_layout, null);
        errorView.setBackgroundResource(R.color.dark_drawable);
        View reloadButton = errorView.findViewById(R.id.empty_btn_reload);
        // The reload button retries both the page and the chapter list; a tap anywhere else on the
        // error view toggles full screen through the controller.
        reloadButton.setOnClickListener(new RetryLoadClickListener(this));
        errorView.setOnClickListener(new MenuToggleClickListener(this));
        return errorView;
    }

    private View initLoadingView() {
        // One shimmer view is created and reused across initView calls, such as the one made from
        // onNewIntent.
        if (mLoadingView == null) {
            mLoadingView = new BdShimmerView(this);
            mLoadingView.setType(0);
        }
        return mLoadingView;
    }

    private void initDispatcher() {
        // The dispatcher is created once and reused, and may already exist if
        // shouldOverrideUrlLoading created it lazily; the comic handler is registered on it either
        // way.
        if (mMainDispatcher == null) {
            mMainDispatcher = new SchemeDispatcher();
        }
        ComicSchemeHandler schemeHandler = new ComicSchemeHandler();
        ComicBridgeHandler comicHandler = new ComicBridgeHandler();
        schemeHandler.setComicHandler(comicHandler);
        mMainDispatcher.registerHandler("comic", schemeHandler);
    }

    /**
     * Called from onResume; onPause undoes each of these registrations.
     */
    private void registerReceivers() {
        registerBatteryReceiver();
        registerTimeTickReceiver();
        registerConnectivityReceiver();
    }

    /**
     * Package-visible for RetryLoadClickListener. Clears the current content first; with no
     * network it reports failure code 3 to the browser view instead of loading, otherwise it shows
     * the loading view and loads url when one was built.
     */
    final void loadPage() {
        if (webView != null) {
            webView.clearView();
        }
        if (browserView != null) {
            if (NetworkUtils.isNetworkConnected(this)) {
                browserView.showLoadingView();
                if (!TextUtils.isEmpty(url)) {
                    browserView.loadUrl(url);
                }
            } else {
                browserView.onLoadFailure(3);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceivers();
        // The time-tick broadcast arrives only on minute changes, so the clock is refreshed here
        // right away.
        controller.updateClock();
        if (!TextUtils.isEmpty(slog)) {
            // A flow is opened only when the launch carried an slog value; onPause attaches that
            // value and ends it.
            mExtraFlow = UbcStatistics.beginFlow("346");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering and nulling each receiver means the next onResume registers new ones
        // without duplicates.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        // Ending and nulling the flow pairs each beginFlow from onResume with exactly one end.
        if (mExtraFlow != null) {
            if (!TextUtils.isEmpty(slog)) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("slog", slog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mExtraFlow.setValue(extra.toString());
            }
            mExtraFlow.end();
            mExtraFlow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (browserView != null) {
            // Nulling browserView after destroying it makes queued JsCallbackRunnable and scheme
            // callbacks find it null and do nothing.
            browserView.onDestroy();
            browserView = null;
        }
    }

    @Override
    protected void onStop() {
        // Runs on every stop, not only when finishing, and before super.onStop, so sending the
        // reader to the background also saves progress.
        if (controller != null) {
            controller.notifyExit();
            controller.saveProgress();
        }
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntent read the new extras; initView then builds a new controller
        // and reloads the page, while the dispatcher set up in onCreate is kept.
        setIntent(intent);
        handleIntent();
        initView();
        loadChapters();
    }

    @Override
    public void handleSchemeDispatchCallback(final String callback, final String params) {
        if (browserView != null && browserView.getWebView() != null) {
            // Results reach the page on the UI thread because web view calls belong there; the
            // runnable checks browserView again because it may be destroyed before the runnable
            // runs.
            Utility.runOnUiThread(new JsCallbackRunnable(this, callback, params));
        }
    }

    /**
     * Bridge actions the page invokes through comic scheme URLs; most read a callback name from
     * the request, and every one returns true so the dispatch counts as handled.
     */
    public class ComicBridgeHandler extends ComicActionHandler {

        @Override
        public boolean progress(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
            String params = request.getParam("params");
            String cb = request.getParam("callback");
            String status = controller.processReaderData(params);
            // The controller's status is put into the JSON unquoted, so a status of 0 becomes
            // {"status":0}.
            callback.handleSchemeDispatchCallback(cb, buildStatusJson(status));
            if (DEBUG) {
                Log.d(TAG, "handleProgress: params=" + params + ", status=" + status);
            }
            return true;
        }

        @Override
        public boolean initReader(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
            // The callback name is stored on the activity field, not the callback parameter of
            // this method, and is then given to the controller with the web view.
            ComicReaderActivity.this.callback = request.getParam("callback");
            if (DEBUG) {
                Log.d(TAG, "handleInitReader: callback=" + ComicReaderActivity.this.callback);
            }
            if (controller != null) {
                controller.setWebView(ComicReaderActivity.this.callback, webView);
            }
            return true;
        }

        @Override
        public boolean toggleMenu(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
            String params = request.getParam("params");
            String cb = request.getParam("callback");
            // -1 means toggle: absent or empty params, bad JSON or a missing showmenu key all
            // leave it, and the menu toggles. Any other value calls setFullScreen(value != 0), so
            // 0 gives false and 1 or 2 give true.
            int showMenu = -1;
            try {
                if (!TextUtils.isEmpty(params)) {
                    JSONObject jo = new JSONObject(params);
                    showMenu = jo.optInt("showmenu", -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (showMenu != -1) {
                controller.setFullScreen(showMenu != 0);
            } else {
                controller.toggleFullScreen();
            }
            // The page is told status 0 whichever branch ran.
            callback.handleSchemeDispatchCallback(cb, buildStatusJson("0"));
            if (DEBUG) {
                Log.d(TAG, "handleToggleMenu");
            }
            return true;
        }

        @Override
        public boolean closeReader(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
            // The page's callback is not answered for this action.
            controller.finishActivity();
            if (DEBUG) {
                Log.d(TAG, "handleCloseReader");
            }
            return true;
        }

        @Override
        public boolean updateCatalogue(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
            // Clears and reloads the chapter list without answering the page.
            loadChapters();
            return true;
        }

        @Override
        public boolean getChapterIndex(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
            String cb = request.getParam("callback");
            JSONObject result = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                // The reply has the shape {"status":"0","params":{"index":...,"id":...}}; without
                // a current chapter the index falls back to the string "0" and no id is sent.
                if (comic != null && comic.currentChapter != null) {
                    params.put("index", comic.currentChapter.index);
                    params.put("id", comic.comicId);
                } else {
                    params.put("index", "0");
                }
                result.put("status", "0");
                result.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.handleSchemeDispatchCallback(cb, result.toString());
            if (DEBUG) {
                Log.d(TAG, "handleGetChapterIndex");
            }
            return true;
        }

    }

    /**
     * Package-visible for the retry listener. Clearing the list first means a failed or empty
     * response leaves it null, since ChapterLoadCallback only sets it when a detail arrives.
     */
    final void loadChapters() {
        controller.setChapterList(null);
        controller.loadChapter(this, new ChapterLoadCallback(this));
    }

    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Level and scale go to the controller unreduced, for example 45 out of 100;
                // missing extras default to 0 and 100. As a sticky broadcast, the current battery
                // state is delivered right after registration.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (controller != null) {
                    controller.updateBattery(level, scale);
                }
            }
        }
    }

    private class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                // Hour is in 24-hour form, so 9:05 pm gives 21 and 5.
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                controller.setClockText(hour, minute);
            }
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // No intent extras are passed on; the controller is only told that connectivity
                // changed.
                controller.updateNetState();
            }
        }
    }

    /**
     * Any URL other than the current chapter URL opens in a separate light browser activity and
     * returns true; the chapter URL itself returns false so the web view loads it normally. The
     * comparison is with url after UrlProcessor has run.
     */
    private boolean openInLightBrowser(String url) {
        if (!TextUtils.equals(url, this.url)) {
            Intent intent = new Intent(this, LightBrowserActivityStandard.class);
            intent.putExtra("url", url);
            intent.putExtra("append", "0");
            Utility.startActivitySafely(this, intent);
            return true;
        }
        return false;
    }

    /**
     * For example, a base URL with curPic "0" and no save flag only gains the imgIndex parameter
     * with value 0.
     */
    private String buildChapterUrl(String base, String curPic, boolean isSavePage) {
        String url = base;
        if (isSavePage) {
            url = UrlProcessor.getInstance(this).processUrl(url);
        }
        url = Utility.addParam(url, "imgIndex", curPic);
        return url;
    }

    private String buildStatusJson(String status) {
        final String statusJson = "{\"status\":";
        StringBuilder sb = new StringBuilder(statusJson).append(status).append("}");
        return sb.toString();
    }

    private void registerBatteryReceiver() {
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, batteryLevelFilter);
    }

    private void registerTimeTickReceiver() {
        IntentFilter filter =  new IntentFilter(Intent.ACTION_TIME_TICK);
        timeTickReceiver =  new TimeTickReceiver();
        registerReceiver(timeTickReceiver, filter);
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
    }

    class WebViewClient extends BdSailorWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            // Scheme and javascript: URLs go to the dispatcher first; only when no handler takes
            // one does the URL fall through to the allow check below.
            if (url != null && (url.startsWith("baiduboxapp://") || url.startsWith("javascript:"))) {
                view.getUrl();
                SchemeRequest request = new SchemeRequest(Uri.parse(url));
                // Lazy creation covers a URL that arrives before initDispatcher; such a dispatcher
                // has no comic handler until initDispatcher registers one on it.
                if (mMainDispatcher == null) {
                    mMainDispatcher = new SchemeDispatcher();
                }
                boolean isDispatched = mMainDispatcher.dispatch(ComicReaderActivity.this, request, ComicReaderActivity.this);
                if (isDispatched) {
                    return true;
                }
            }
            // Allowed URLs other than the chapter URL open in the light browser; the chapter URL
            // gets the default handling.
            if (SchemeDispatchUtils.isUrlAllowed(ComicReaderActivity.this, view.getUrl(), url)) {
                if (!openInLightBrowser(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
            // Urls that fail the check are not loaded
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows the shelf prompt only when the comic has no history entry and the
            // controller asks for confirmation; otherwise the activity finishes at once. The key
            // is consumed either way.
            if (comic != null && !ComicDao.existsInHistory(comic.comicId)
                    && (controller != null && controller.needsShelfConfirm())) {
                showAddToShelfDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showAddToShelfDialog() {
        AlertDialogView.AlertDialogBuilder dialogBuilder = new AlertDialogView.AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.comic_reader_add_shelf_title)
                .setMessage(R.string.comic_reader_add_shelf_msg)
                .setPositiveButton(R.string.comic_reader_add_shelf_positive, new ConfirmExitClickListener(this))
                .setNegativeButton(R.string.comic_reader_add_shelf_negative, new CancelExitClickListener(this))
                .setCancelable(false);
        Dialog dialog = dialogBuilder.create();
        // The message view is looked up after create so its text can be centred before the dialog
        // is shown.
        ViewGroup rootView = (ViewGroup) dialog.getWindow().getDecorView();
        if (rootView != null) {
            TextView messageTv = (TextView) rootView.findViewById(R.id.dialog_message);
            if (messageTv != null) {
                messageTv.setGravity(Gravity.CENTER);
            }
        }
        dialog.show();
    }
}
