/*
 * Shows an online novel's detail page in a web view and adds a slide-up panel with a chapter list
 * and a bookmark list. onCreate builds the web view, the hidden pager panel, the bookshelf toast
 * and a broadcast receiver, then loads the page URL from the intent. Once the page supplies book
 * data, setNovelInfo starts an async bookmark load and either signals stateHandler or fetches the
 * chapter catalog, which later fills the chapter list through refreshChapterList. The JavaScript
 * bridge's flow is started in onResume and ended in onPause, and read progress is pushed back to
 * the page as a JavaScript call.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.readersdk.BookMarkList;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.CommandActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.CommandWebViewClient;
import com.baidu.searchbox.browser.SendIntentJavaScriptInterface;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.common.log.CommonLogBuilder.LogContextOwner;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.discovery.novel.pager.NovelPagerTabHost;
import com.baidu.searchbox.discovery.novel.pager.PagerTab;
import com.baidu.searchbox.downloads.ui.DownloadTipManager;
import com.baidu.searchbox.lightbrowser.LightBrowserView;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.story.DataServiceCallbackImpl;
import com.baidu.searchbox.story.NovelBookInfo;
import com.baidu.searchbox.story.data.NovelCatalogItem;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.BdShimmerView;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryNovelDetailActivity extends CommandActivity implements NovelPagerTabHost.TabChangeListener {
    /**
     * Set once in the static block at the end of the class and mirrors AppRuntime.GLOBAL_DEBUG; it
     * only gates logging and stack traces.
     */
    static final boolean DEBUG;
    TextView chapterTitleView;
    View chapterErrorView;
    ListView chapterListView;
    private ListView bookmarkListView;
    private View chapterMenuView;
    private View bookmarkMenuView;
    ViewGroup chapterListGroup;
    TextView orderView;
    String orderText;
    String orderTipText;
    protected NovelJavaScriptInterface novelJsInterface;
    LightBrowserView mWebViewContainer;
    BdSailorWebView mWebView;
    private BdActionBar mTitleBar;
    private NovelCardReceiver novelCardReceiver;
    ViewGroup titleContainer;
    View mLoadingView;
    Animation showAnimation;
    Animation hideAnimation;
    NovelPagerTabHost pagerTabHost;
    Context mContext;
    /**
     * Menu pages in tab order: index 0 is the chapter menu and index 1 the bookmark menu, matching
     * the DIRECTORY and BOOKMARK ordinals.
     */
    ArrayList<View> menuViews;
    private DownloadTipManager mDownloadTip;
    DetailBookMarkAdapter bookMarkAdapter = null;
    BookMarkList mBookMarkList;
    /**
     * Book data handed over by setNovelInfo; stays null until then, and chapter loading, saving
     * and the free-tag choice all check for that.
     */
    NovelBookInfo novelInfo;
    boolean novelInfoLoaded;
    ChapterListAdapter chapterAdapter = null;
    /**
     * Catalog entries shown by chapterAdapter; refreshChapterList passes this list to the adapter
     * on each refresh.
     */
    List<NovelCatalogItem> chapterList = new ArrayList<>();
    /**
     * Checked by setNovelInfo to choose between signalling stateHandler and loading the catalog;
     * onNewIntent sets it back to false for the new book.
     */
    boolean bookmarksLoaded = false;
    /**
     * Defaults to reversed, so the order button first shows orderTipText rather than orderText.
     */
    boolean isReverseOrder = true;

    /**
     * Tab identifiers; their ordinals, 0 and 1, are the tab ids given to the pager tab host and
     * the positions passed to onPageSelected.
     */
    public enum Tabs {
        DIRECTORY,
        BOOKMARK
    }

    private View.OnClickListener chapterClickListener = new ChapterClickListener(this);
    /**
     * Receives message 0 from setNovelInfo and message 1 from loadNovelChapters.
     */
    Handler stateHandler = new NovelDetailHandler(this);
    Handler dataHandler = new BookmarkHandler(this);
    /**
     * Posted on the bookshelf toast view to hide it after a delay; showBookshelfToast and
     * hideBookshelfToast cancel it.
     */
    private Runnable hideToastRunnable = new NovelDetailRunnable(this);
    private View bookshelfToast;
    private View.OnClickListener defaultClickListener = new ListAnimClickListener(this);
    /**
     * One log-context provider shared by the send-intent and utils JavaScript interfaces, so both
     * report the same page context.
     */
    private LogContextOwner mReuseContext;

    /**
     * Called from onResume; does nothing until initWebView has created the JavaScript interface.
     */
    protected void startFlow() {
        if (this.novelJsInterface != null) {
            if (DEBUG) {
                Log.d("DiscoveryNovelDetailActivity", "start Flow");
            }
            this.novelJsInterface.startNextFlow("");
        }
    }

    /**
     * Called from onPause, pairing with startFlow so each resume and pause opens and closes one
     * flow.
     */
    protected void endFlow() {
        if (this.novelJsInterface != null) {
            if (DEBUG) {
                Log.d("DiscoveryNovelDetailActivity", "endFlow");
            }
            this.novelJsInterface.endPrevFlow();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a back-key release (code 4) while the panel is VISIBLE (0) is taken here; every
        // other key, or a hidden panel, goes to the superclass.
        if (keyCode != 4 || this.pagerTabHost == null || this.pagerTabHost.getVisibility() != 0) {
            return super.onKeyUp(keyCode, event);
        }
        // Starting the hide animation and returning true closes the panel without leaving the
        // activity.
        this.pagerTabHost.startAnimation(this.hideAnimation);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int defaultEnterAnim;
        super.onCreate(savedInstanceState);
        // For an invalid intent the whole setup is skipped, so the views, receiver and JavaScript
        // interfaces are never created and later null checks (such as in onDestroy) matter.
        if (!IntentUtils.isInvalidIntent(this)) {
            FileLogger.log("DiscoveryNovelDetailActivity", null);
            this.mContext = getApplicationContext();
            SearchBoxInitHelper.getInstance(this).initBWebkitSync();
            Intent intent = getIntent();
            if (intent != null) {
                // A caller may choose the enter animation through the "enter_anim_starting" extra;
                // otherwise it slides in from the right.
                defaultEnterAnim = intent.getIntExtra("enter_anim_starting", R.anim.slide_in_from_right);
            } else {
                defaultEnterAnim = R.anim.slide_in_from_right;
            }
            setPendingTransition(defaultEnterAnim, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            setContentView(R.layout.discovery_novel_detail_layout);
            this.mTitleBar = getBdActionBar();
            this.mWebViewContainer = (LightBrowserView) findViewById(R.id.novel_detail_webview);
            this.mWebView = this.mWebViewContainer.getWebView();
            if (this.mWebView != null) {
                // Mode 2 is OVER_SCROLL_NEVER, turning off the overscroll glow on the page.
                this.mWebView.setOverScrollMode(2);
            }
            String title = getIntent().getStringExtra("key_novel_title");
            setActionBarBackground(R.drawable.novel_titile_bar_bg, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);
            this.mTitleBar.setTitle(title);
            this.mTitleBar.setLeftZoneOnClickListener(new CloseClickListener(this));
            this.mTitleBar.setRightTxtZone1Visibility(0);
            this.mTitleBar.setRightTxtZone1Text(R.string.novel_bookshelf);
            this.mTitleBar.setTxtZoneBackgroundResource(R.drawable.tab_bar_home_btn_bg_selector);
            this.mTitleBar.setRightTxtZone1OnClickListener(new ActionClickListener(this));
            // The web view must be set up before the pager panel, animations, toast and receiver;
            // handleCommandData runs last because it may finish the activity.
            initWebView();
            addPagerTabHost();
            initShowAnimation();
            initHideAnimation();
            initBookshelfToast();
            registerNovelReceiver();
            handleCommandData();
        }
    }

    @Override
    protected void onResume() {
        if (DEBUG) {
            Log.i("DiscoveryNovelDetailActivity", "onResume");
        }
        super.onResume();
        startFlow();
    }

    @Override
    protected void onPause() {
        if (DEBUG) {
            Log.i("DiscoveryNovelDetailActivity", "onPause");
        }
        super.onPause();
        endFlow();
    }

    /**
     * With command data present but no network, the download command goes to the bookshelf manager
     * and the user is sent to the novel home instead; with a connection, nothing happens here.
     */
    private void handleCommandData() {
        String commandData = getIntent().getStringExtra("commanddata");
        if (!TextUtils.isEmpty(commandData) && !Utility.isNetworkConnected(this)) {
            NovelBookShelfManager.getInstance(this.mContext).handleDownloadCommand(commandData);
            // Removing the extra stops the same download command from being handled again if this
            // intent is reused.
            getIntent().removeExtra("commanddata");
            openNovelHome();
        }
    }

    /**
     * The receiver stays registered from onCreate to onDestroy.
     */
    private void registerNovelReceiver() {
        this.novelCardReceiver = new NovelCardReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.discovery.novel.ACTION_NOVEL_FOLLOW_UPDATE");
        registerReceiver(this.novelCardReceiver, filter);
    }

    private void unregisterNovelReceiver() {
        // The null check covers an activity whose onCreate stopped at the invalid-intent check and
        // never registered the receiver.
        if (this.novelCardReceiver != null) {
            unregisterReceiver(this.novelCardReceiver);
        }
    }

    /**
     * Reuses this activity for another book: updates the title, clears the bookmark flag and
     * reloads the page from the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String title = intent.getStringExtra("key_novel_title");
        this.mTitleBar.setTitle(title);
        this.bookmarksLoaded = false;
        loadWebView(intent);
    }

    private View initLoadingView() {
        BdShimmerView loadingview = new BdShimmerView(this);
        loadingview.setType(1);
        // WRAP_CONTENT (-2) in both directions with gravity 17 (CENTER), so the shimmer sits in
        // the middle of the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        loadingview.setLayoutParams(params);
        return loadingview;
    }

    private View initErrorView() {
        View view = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.search_box_network_error_view, null);
        view.setBackgroundResource(R.drawable.white_drawable);
        ((TextView) view.findViewById(R.id.empty_btn_reload)).setOnClickListener(new ReloadClickListener(this));
        return view;
    }

    /**
     * The client and all JavaScript interfaces are attached before loadWebView runs, so the first
     * page load can reach them.
     */
    private void initWebView() {
        this.mReuseContext = new DetailPageInfoProvider(this);
        this.mWebViewContainer.setErrorView(initErrorView());
        this.mWebViewContainer.setLoadingView(initLoadingView());
        this.mWebViewContainer.setExternalWebViewClient(new NovelWebViewClient(this));
        this.novelJsInterface = new NovelJavaScriptInterface(this, this.mWebView);
        // Exposes novelJsInterface to page scripts under the name "Bdbox_android_novel".
        this.mWebView.addJavascriptInterface(this.novelJsInterface, "Bdbox_android_novel");
        SendIntentJavaScriptInterface sijsi = new SendIntentJavaScriptInterface(this.mWebView);
        sijsi.setReuseLogContext(this.mReuseContext);
        // Sets the source value 1 on the send-intent interface before it is exposed to the page.
        sijsi.setFrom(1);
        this.mWebView.addJavascriptInterface(sijsi, "Bdbox_android_send_intent");
        UtilsJavaScriptInterface ui = ((LightBrowserWebView) this.mWebView).getUtilsJavaScriptInterface();
        if (ui != null) {
            ui.setReuseLogContext(this.mReuseContext);
        }
        // Long presses on the page go to LongClickBlocker.
        this.mWebView.setOnLongClickListener(new LongClickBlocker(this));
        loadWebView(getIntent());
    }

    /**
     * Offline, it only shows the container's failure view and reads no extras; when the connection
     * is back, a later call through this method reloads.
     */
    final void loadWebView(Intent intent) {
        if (!Utility.isNetworkConnected(this)) {
            this.mWebViewContainer.onLoadFailure();
            return;
        }
        String url = intent.getStringExtra("key_request_url");
        String method = intent.getStringExtra("key_request_method");
        String postData = intent.getStringExtra("key_request_postdata");
        // Parameters are added by UrlProcessor unless the caller sends "key_need_params" as false.
        boolean needParam = intent.getBooleanExtra("key_need_params", true);
        if (needParam) {
            url = UrlProcessor.getInstance(getApplicationContext()).processUrl(url);
        }
        JSONObject obj = new JSONObject();
        // Only for the file log; a failing put is printed and the log is still written with what
        // was set.
        try {
            obj.put("url", url);
            obj.put("method", method);
            obj.put("postData", postData);
            obj.put("needParams", needParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileLogger.log("DiscoveryNovelDetailActivity", obj.toString());
        this.mWebViewContainer.showLoadingView();
        // Exact, case-sensitive match: only "post" posts the data, and any other value, null
        // included, loads the URL by GET.
        if (TextUtils.equals("post", method)) {
            this.mWebViewContainer.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } else {
            this.mWebViewContainer.loadUrl(url);
        }
    }

    private void addPagerTabHost() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.detail_container);
        initPagerTabHost();
        // MATCH_PARENT (-1) in both directions, with rules 8 and 6 (ALIGN_BOTTOM and ALIGN_TOP)
        // tying the panel to the web view's bottom and top edges; the top margin then leaves a
        // strip of the page showing above it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(8, R.id.novel_detail_webview);
        params.addRule(6, R.id.novel_detail_webview);
        params.topMargin = (int) getResources().getDimension(R.dimen.novel_detail_chapter_margin_height);
        this.pagerTabHost.setLayoutParams(params);
        // The panel starts GONE (8); onKeyUp only acts on it once it is visible.
        this.pagerTabHost.setVisibility(8);
        container.addView(this.pagerTabHost);
    }

    private void initMenuViews() {
        this.menuViews = new ArrayList<>();
        this.chapterMenuView = createChapterMenu();
        this.bookmarkMenuView = createBookmarkMenu();
        // Insertion order must match the tab ordinals, chapter menu first and bookmark menu
        // second.
        this.menuViews.add(this.chapterMenuView);
        this.menuViews.add(this.bookmarkMenuView);
    }

    private void initPagerTabHost() {
        this.pagerTabHost = new NovelPagerTabHost(this.mContext);
        // Tab ids are the enum ordinals, so DIRECTORY is 0 and BOOKMARK is 1.
        this.pagerTabHost.addTab(new PagerTab(Tabs.DIRECTORY.ordinal(), getResources().getString(R.string.bdreader_interface_pager_tab_dirctory), this.mContext));
        this.pagerTabHost.addTab(new PagerTab(Tabs.BOOKMARK.ordinal(), getResources().getString(R.string.bdreader_interface_pager_tab_bookmark), this.mContext));
        this.pagerTabHost.selectTab(Tabs.DIRECTORY.ordinal());
        this.pagerTabHost.setPageIndicatorDrawable(R.drawable.novel_pager_tab_indi);
        this.pagerTabHost.setTabBarBackground(R.drawable.novel_chapter_title_bg);
        // Page changes come back to this activity through onPageSelected and
        // onPageScrollStateChanged.
        this.pagerTabHost.setTabChangeListener(this);
        this.pagerTabHost.setCloseListener(new PagerTabBarListener(this));
        // Menu views are built before the pager adapter is created and set, with DIRECTORY
        // selected first.
        initMenuViews();
        DetailPagerAdapter pagerAdapter = new DetailPagerAdapter(this);
        this.pagerTabHost.setPagerAdapter(pagerAdapter, Tabs.DIRECTORY.ordinal());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new tip manager is made on every start, and its receiver is registered here and
        // unregistered in onStop, so each visible period has exactly one registration.
        this.mDownloadTip = new DownloadTipManager(this);
        this.mDownloadTip.setSuppressFlags(true, false);
        this.mDownloadTip.registerDownloadReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.mDownloadTip != null) {
            this.mDownloadTip.unregisterDownloadReceiver();
            this.mDownloadTip.removeAllViews();
        }
    }

    private void initBookshelfToast() {
        this.bookshelfToast = findViewById(R.id.bookshelf_toast);
        if (this.bookshelfToast != null) {
            // Hidden at first; clicks on the toast body go to NovelDetailEmptyClickListener.
            this.bookshelfToast.setVisibility(8);
            this.bookshelfToast.setOnClickListener(new NovelDetailEmptyClickListener(this));
            ((ImageView) this.bookshelfToast.findViewById(R.id.download_finish_type_icon)).setImageResource(R.drawable.download_finish_tip_type_novel);
            ((TextView) this.bookshelfToast.findViewById(R.id.download_finish_tip_end)).setText(R.string.novel_add_to_shelf);
            this.bookshelfToast.findViewById(R.id.download_finish_visit_btn).setOnClickListener(new VisitButtonClickListener(this));
            this.bookshelfToast.findViewById(R.id.download_finish_cancel_btn).setOnClickListener(new CancelButtonClickListener(this));
        }
    }

    /**
     * Each call shows the file name and restarts the 5000 ms auto-hide timer: the pending hide is
     * removed before a new one is posted, so calls made 3 s apart keep the toast up until 5 s
     * after the last one.
     */
    public void showBookshelfToast(String fileName) {
        if (this.bookshelfToast != null) {
            ((TextView) this.bookshelfToast.findViewById(R.id.download_finish_filename)).setText(fileName);
            this.bookshelfToast.setVisibility(0);
            this.bookshelfToast.removeCallbacks(this.hideToastRunnable);
            this.bookshelfToast.postDelayed(this.hideToastRunnable, 5000);
        }
    }

    /**
     * Hiding also removes the pending delayed hide so it cannot fire later.
     */
    public void hideBookshelfToast() {
        if (this.bookshelfToast != null) {
            this.bookshelfToast.setVisibility(8);
            this.bookshelfToast.removeCallbacks(this.hideToastRunnable);
        }
    }

    /**
     * The async bookmark load always starts; if bookmarks are already marked loaded, message 0
     * goes to stateHandler and the catalog is not requested, otherwise the chapter catalog is
     * loaded.
     */
    public void setNovelInfo(NovelBookInfo info) {
        this.novelInfoLoaded = true;
        this.novelInfo = info;
        loadBookmarks();
        if (this.bookmarksLoaded) {
            Message msg = Message.obtain();
            msg.what = 0;
            this.stateHandler.sendMessage(msg);
            return;
        }
        loadNovelChapters();
    }

    /**
     * Does nothing before novelInfo is set; otherwise it sends message 1 to stateHandler and then
     * starts the catalog request for the book's directory id, with NovelCatalogCallback handling
     * the result.
     */
    final void loadNovelChapters() {
        if (this.novelInfo != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            this.stateHandler.sendMessage(msg);
            DataServiceCallbackImpl.loadOrganizedCatalog(this, this.novelInfo, this.novelInfo.getDirectoryId(), new NovelCatalogCallback(this), "detail");
        }
    }

    /**
     * Takes the current chapter index from novelInfo, clamps negatives to 0, and scrolls to three
     * rows above it so the current chapter is not pinned to the top: index 10 gives position 7,
     * while index 2 keeps position 2 and index 3 keeps 3.
     */
    final void refreshChapterList() {
        int currentIndex;
        int position;
        if (this.novelInfo != null) {
            currentIndex = this.novelInfo.getChapterIndex();
        } else {
            currentIndex = 0;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (currentIndex > 3) {
            position = currentIndex - 3;
        } else {
            position = currentIndex;
        }
        this.chapterAdapter.setCurrentIndex(currentIndex);
        this.chapterAdapter.setChapters(this.chapterList);
        // The free tag is shown unless novelInfo exists and its free value is exactly "1"; a null
        // novelInfo also shows the tag.
        if (this.novelInfo == null || !TextUtils.equals("1", this.novelInfo.getFree())) {
            this.chapterAdapter.setShowFreeTag(true);
        } else {
            this.chapterAdapter.setShowFreeTag(false);
        }
        this.chapterAdapter.notifyDataSetChanged();
        // Selection is posted to the list view so it runs after the adapter change has been
        // handled.
        this.chapterListView.post(new SelectPositionRunnable(this, position));
    }

    /**
     * Reads the book, bookshelf and read flags from the intent, copies the chapter index and
     * offset into novelInfo, and calls the page's Bdbox.android.novel.updateReadInfo with a JSON
     * string.
     */
    public void notifyReadInfo(Intent intent) {
        long gid;
        String id;
        NovelBookInfo info = (NovelBookInfo) intent.getSerializableExtra("key_novel_info");
        boolean follow = intent.getBooleanExtra("key_novel_add_bookshelf", false);
        boolean read = intent.getBooleanExtra("key_novel_read", false);
        String curentChapter = info.getCurrentChapterName();
        try {
            // A non-numeric book id aborts the whole update: the page is not called and novelInfo
            // is not changed.
            gid = Long.parseLong(info.getId());
        } catch (NumberFormatException e) {
            if (DEBUG) {
                e.printStackTrace();
                return;
            }
            return;
        }
        if (this.novelInfo != null) {
            this.novelInfo.setChapterIndex(info.getChapterIndex());
            this.novelInfo.setChapterOffset(info.getChapterOffset());
        }
        StringBuffer js = new StringBuffer();
        // Flags are sent as the strings "1" and "0", so a book added to the bookshelf gives follow
        // "1".
        if (follow) {
            id = "1";
        } else {
            id = "0";
        }
        String readFlag = read ? "1" : "0";
        js.append("javascript:").append("Bdbox.android.novel.updateReadInfo('");
        try {
            JSONObject obj = new JSONObject();
            obj.put("gid", String.valueOf(gid));
            obj.put("follow", id);
            obj.put("read", readFlag);
            obj.put("curentChapter", curentChapter);
            // escape for embedding in a single-quoted JavaScript string
            js.append(obj.toString().replace("\\", "\\\\").replace("'", "\\'"));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // The closing quote and parenthesis are added even if building the JSON failed, so the
        // call still has a valid form.
        js.append("')");
        this.mWebView.loadUrl(js.toString());
    }

    /**
     * Maps novelInfo onto an OnlineBookInfo and inserts it only if absent; a missing novelInfo or
     * a non-numeric id means nothing is saved.
     */
    final void saveNovelToDatabase() {
        if (this.novelInfo != null) {
            long gid = 0;
            try {
                gid = Long.parseLong(this.novelInfo.getId());
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                    return;
                }
                return;
            }
            OnlineBookInfo bookinfo = new OnlineBookInfo();
            bookinfo.setGid(gid);
            bookinfo.setNovelName(this.novelInfo.getDisplayName());
            bookinfo.setLatestChapter(this.novelInfo.getLastChapter());
            // The directory id is stored as the novel source, and the cover image URL as the book
            // URL.
            bookinfo.setNovelSrc(this.novelInfo.getDirectoryId());
            bookinfo.setUrl(this.novelInfo.getCoverImageUrl());
            bookinfo.setDownloadInfo(this.novelInfo.getDownloadInfo());
            bookinfo.setFree(this.novelInfo.getFree());
            SearchBoxDownloadControl.getInstance(this.mContext).insertBookIfAbsent(bookinfo);
        }
    }

    /**
     * Builds the chapter page: the title bar with an order toggle, the chapter list, and its
     * empty, error and loading views, all wrapped in a horizontal LinearLayout (orientation 0).
     */
    private View createChapterMenu() {
        this.orderText = getResources().getString(R.string.bdreader_interface_pager_tab_order);
        this.orderTipText = getResources().getString(R.string.bdreader_interface_pager_tab_order_tip);
        LinearLayout container = new LinearLayout(this.mContext);
        container.setOrientation(0);
        View menu = getLayoutInflater().inflate(R.layout.novel_detail_chapter_menu, container, true);
        ViewStub stub = (ViewStub) menu.findViewById(R.id.title_stub);
        // The stub is inflated only when it is still in the layout.
        if (stub != null) {
            stub.setLayoutResource(R.layout.novel_detail_title_catalog);
            stub.inflate();
        }
        Resources res = getResources();
        this.titleContainer = (ViewGroup) menu.findViewById(R.id.title_container);
        this.chapterTitleView = (TextView) menu.findViewById(R.id.chapter_title);
        this.orderView = (TextView) menu.findViewById(R.id.order);
        // The label follows isReverseOrder; ChapterOrderToggleListener handles taps.
        this.orderView.setText(this.isReverseOrder ? this.orderTipText : this.orderText);
        this.orderView.setOnClickListener(new ChapterOrderToggleListener(this));
        this.chapterListGroup = (ViewGroup) menu.findViewById(R.id.listview_group);
        LinearLayout empty = (LinearLayout) menu.findViewById(R.id.chapter_empty);
        LinearLayout listContainer = (LinearLayout) menu.findViewById(R.id.chapter_list_container);
        listContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.chapterErrorView = menu.findViewById(R.id.chapter_error);
        this.chapterErrorView.setBackgroundResource(R.color.bdreader_interface_toolbar_bg);
        this.chapterErrorView.setClickable(true);
        ((TextView) this.chapterErrorView.findViewById(R.id.empty_btn_reload)).setOnClickListener(new ChapterReloadClickListener(this));
        this.mLoadingView = menu.findViewById(R.id.loading);
        this.chapterListView = (ListView) menu.findViewById(R.id.chapterList);
        setScrollBarDrawable(this.chapterListView, this.mContext.getResources().getDrawable(R.drawable.novel_chapter_list_scroll_bar_selector));
        this.chapterListView.setBackgroundColor(res.getColor(R.color.bdreader_interface_toolbar_bg));
        // The adapter is reused if one already exists, so its chapters and current index survive a
        // rebuilt menu.
        if (this.chapterAdapter == null) {
            this.chapterAdapter = new ChapterListAdapter(this.mContext);
        }
        this.chapterAdapter.setItemClickListener(this.chapterClickListener);
        this.chapterListView.setEmptyView(empty);
        this.chapterListView.setAdapter(this.chapterAdapter);
        this.chapterListView.postInvalidate();
        return container;
    }

    /**
     * Builds the bookmark page from the shared chapter-menu layout, hiding the title bar and
     * replacing the empty text and its icon with the bookmark wording.
     */
    private View createBookmarkMenu() {
        LinearLayout container = new LinearLayout(this.mContext);
        container.setOrientation(0);
        View menu = getLayoutInflater().inflate(R.layout.novel_chapter_menu, container, true);
        ViewStub stub = (ViewStub) menu.findViewById(R.id.title_stub);
        if (stub != null) {
            stub.setLayoutResource(R.layout.novel_detail_title_catalog);
            stub.inflate();
        }
        menu.findViewById(R.id.title_container).setVisibility(8);
        Resources res = getResources();
        LinearLayout empty = (LinearLayout) menu.findViewById(R.id.chapter_empty);
        TextView emptyText = (TextView) menu.findViewById(R.id.chapter_empty_text);
        emptyText.setText(getResources().getString(R.string.bdreader_interface_empty_bookmark_text));
        // Clearing all four compound drawables removes the icon the layout sets on the empty text.
        emptyText.setCompoundDrawables(null, null, null, null);
        LinearLayout listContainer = (LinearLayout) menu.findViewById(R.id.chapter_list_container);
        listContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.bookmarkListView = (ListView) menu.findViewById(R.id.chapterList);
        setScrollBarDrawable(this.bookmarkListView, this.mContext.getResources().getDrawable(R.drawable.novel_chapter_list_scroll_bar_selector));
        this.bookmarkListView.setBackgroundColor(res.getColor(R.color.bdreader_interface_toolbar_bg));
        this.bookmarkListView.setEmptyView(empty);
        // A new bookmark adapter is made on each call, unlike the chapter adapter, which is
        // reused.
        this.bookMarkAdapter = new DetailBookMarkAdapter(this.mContext);
        this.bookmarkListView.setAdapter(this.bookMarkAdapter);
        this.bookmarkListView.setOnItemClickListener(new BookmarkItemClickListener(this));
        return container;
    }

    /**
     * Runs BookmarkLoader on TaskScheduler under the name "getbookmarksync"; dataHandler is the
     * handler field set up for the bookmark side.
     */
    private void loadBookmarks() {
        TaskScheduler.execute(new BookmarkLoader(this), "getbookmarksync");
    }

    /**
     * Sets the fast-scroll thumb by reflection into AbsListView's private fast scroller: from API
     * 19 the thumb is an ImageView held in mThumbImage, below that a Drawable held in
     * mThumbDrawable.
     */
    private void setScrollBarDrawable(ListView lv, Drawable drawable) {
        try {
            Field mFastScrollerField = AbsListView.class.getDeclaredField("mFastScroller");
            mFastScrollerField.setAccessible(true);
            Object mFastScroller = mFastScrollerField.get(lv);
            if (Build.VERSION.SDK_INT >= 19) {
                Field mThumbDrawableField = mFastScrollerField.getType().getDeclaredField("mThumbImage");
                mThumbDrawableField.setAccessible(true);
                Object mThumbDrawable = mThumbDrawableField.get(mFastScroller);
                ImageView.class.getMethod("setImageDrawable", Drawable.class).invoke(mThumbDrawable, drawable);
                return;
            }
            Field mThumbDrawableField2 = mFastScrollerField.getType().getDeclaredField("mThumbDrawable");
            mThumbDrawableField2.setAccessible(true);
            mThumbDrawableField2.set(mFastScroller, drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initShowAnimation() {
        // Type 1 is RELATIVE_TO_SELF, so the panel moves from one full height below its place up
        // to its place, over 100 ms after a 100 ms delay.
        this.showAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        this.showAnimation.setDuration(100);
        this.showAnimation.setStartOffset(100);
        this.showAnimation.setAnimationListener(new ShowPanelAnimationListener(this));
    }

    private void initHideAnimation() {
        // The reverse of the show animation: the panel slides down by its own height over 100 ms
        // with no delay; HidePanelAnimationListener is attached.
        this.hideAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        this.hideAnimation.setDuration(100);
        this.hideAnimation.setAnimationListener(new HidePanelAnimationListener(this));
    }

    @Override
    protected void onDestroy() {
        // Order: the receiver is unregistered first, then the web view container is destroyed and
        // the web view detached.
        super.onDestroy();
        unregisterNovelReceiver();
        if (this.mWebViewContainer != null) {
            this.mWebViewContainer.onDestroy();
        }
        if (this.mWebView != null) {
            BrowserUtils.detachWebView(this.mWebView);
        }
    }

    final void openNovelHome() {
        Intent intent = new Intent(this, NovelHomeActivity.class);
        // Flag 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing novel home on the stack is
        // brought forward and the activities above it are cleared.
        intent.addFlags(67108864);
        intent.putExtra("invoke_fragment", "DiscoveryNovelHomeFragment");
        intent.putExtra("key_switch_to_home", true);
        intent.putExtra("key_novel_from_params", "0_0");
        // Limiting the intent to this app's package keeps the explicit launch inside the app.
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
        // The transition is set after finish so the move to the novel home uses the slide
        // animations.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Only the bookmark tab triggers a refresh, so its list shows data loaded while another tab
     * was showing.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == Tabs.BOOKMARK.ordinal()) {
            this.bookMarkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Extends the command-handling client; each link is loaded in the same web view and true is
     * returned, so no link leaves this page's view.
     */
    class NovelWebViewClient extends CommandWebViewClient {
        public NovelWebViewClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Reloads the current page; does nothing when setup was skipped and there is no web view.
     */
    @Override
    protected void browserRefresh() {
        if (this.mWebView != null) {
            this.mWebView.reload();
        }
    }

    static {
        // DEBUG is true only when AppRuntime.GLOBAL_DEBUG is true.
        boolean enabled;
        if (!AppRuntime.GLOBAL_DEBUG || !true) {
            enabled = false;
        } else {
            enabled = true;
        }
        DEBUG = enabled;
    }

    public DiscoveryNovelDetailActivity() {
    }
}
