/*
 * Abstract base activity that gives light browser pages a bottom toolbar, its popup menu and the
 * menu actions that the listener classes and subclasses call: copy URL, exit, no-picture mode,
 * feedback, report, favorites and full screen. onCreate builds the toolbar and menu through
 * initToolBar, which uses the subclass style hooks unless handleToolbarAndMenu has already flagged
 * intent overrides. It then builds the font size popup, which is anchored on that toolbar. Page
 * data arrives as JSON strings: updateStarUI stores the favor options that the copy and favorite
 * actions read later, and setPageReportData and handleToolBarIcons share the icon list. Full
 * screen state lives in mShowFullScreen, which each float view click switches between "1" and "2".
 */
package com.baidu.searchbox.lightbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.baidu.browser.BrowserType;
import com.baidu.browser.bottombar.CommonToolBar;
import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.browser.menu.MenuPopup;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.HistoryPrivacySettingsActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.model.ActionPayload;
import com.baidu.searchbox.feed.model.FeedRemoveRequest;
import com.baidu.searchbox.feed.model.FeedRouteInfo;
import com.baidu.searchbox.feedback.FeedbackMessageManager;
import com.baidu.searchbox.feedback.FeedbackPlugin;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.BitmapCompressor;
import com.baidu.searchbox.socialshare.bubble.ShareBubble;
import com.baidu.searchbox.socialshare.sharegift.GiftManager;
import com.baidu.searchbox.sync.SyncManager;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.business.history.VisitHistoryManager;
import com.baidu.searchbox.sync.core.SyncType;
import com.baidu.searchbox.ui.FontSizePopupWindow;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the toolbar style, menu style and statistic source. A negative style skips
 * building the toolbar or the menu, which leaves mToolBar or mToolBarMenu null, so most methods
 * below check for null before using them.
 */
public abstract class BottomToolBarActivity extends ActionBarBaseActivity {

    /**
     * Only gates log output in doUrlCollection.
     */
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private static final String               TAG = "BottomToolBarActivity";
    //light intent extra data keys
    public static final String EXTRA_TOOL_BAR_MENU_MODE_KEY = "menumode";
    /**
     * handleFullScreenFromIntent reads "fullscreen" first and falls back to "showfullscreen" only
     * when the first extra is absent. Both carry the "0", "1" or "2" flags defined below.
     */
    public static final String EXTRA_SCHEME_FULL_SCREEN_KEY = "fullscreen";
    public static final String EXTRA_TOOL_BAR_MENU_ITEM_KEY = "menuitem";
    public static final String EXTRA_TOOL_BAR_ICONS_KEY = "toolbaricons";
    public static final String EXTRA_SHOW_FULL_SCREEN_VIEW_KEY = "showfullscreen";

    public static final int COMMON_MENU_STATE_DISMISS = 0;
    public static final int COMMON_MENU_STATE_SHOWN = 1;

    protected static final int EXIST_FULL_SCREEN = 1;
    protected static final int ENTER_FULL_SCREEN = 2;
    protected static final int FLOAT_VIEW_DRAGED = 3;

    //map key
    protected static final String MAP_KEY1 = "1";
    protected static final String MAP_KEY2 = "2";
    protected static final String MAP_KEY3 = "3";
    protected static final String MAP_KEY4 = "4";

    /**
     * String flags for the show fields. mShowToolBar must equal SHOW for the menu key to open the
     * menu.
     */
    protected static final String NOT_SHOW = "0";
    protected static final String SHOW = "1";

    /**
     * "1" gives the float view the exit drawable and "2" gives it the enter drawable. Each click
     * swaps the two states, and "0" hides the view.
     */
    protected static final String FLOAT_VIEW_ENTER_FULL_SCREEN = "1";
    protected static final String FLOAT_VIEW_EXIST_FULL_SCREEN = "2";
    protected static final String NOT_SHOW_FLOAT_VIEW = "0";

    /**
     * Static, so every instance shares it. It maps the icon ids "1" to "4", used in intents and
     * page JSON, to toolbar item ids 7 to 10. handleToolbarIconsFromIntent uses it to check ids
     * and handleToolBarIcons uses it to pick an update task.
     */
    protected static HashMap<String, Integer> mToolBarIconMap = new HashMap<String, Integer>();
    /**
     * Maps menu mode "1" to style 6, "2" to style 2 and "3" to style 5. Any other mode falls back
     * to 6 in initToolBar.
     */
    protected static HashMap<String, Integer> mToolBarMenuStyleMap = new HashMap<String, Integer>();
    /**
     * An intent listing more than three icon ids hides all four optional toolbar items instead of
     * showing any.
     */
    private static final int TOOL_BAR_ICON_MAX_SIZE = 3;

    /**
     * Set by handleToolbarAndMenu when the intent has an icons extra. initToolBar then uses
     * toolbar style 8 instead of getToolBarStyle().
     */
    protected boolean mHandledToolbarDataFromCommand = false;
    protected boolean mHandledToolbarMenuStyleFromCommand = false;
    /**
     * The default "-1" has no entry in the style map. It is only replaced when the intent carries
     * a menu mode extra.
     */
    protected String mMenuMode = "-1";

    protected String mShowTitleBar = NOT_SHOW;
    protected String mShowToolBar = SHOW;
    protected String mShowFullScreen = NOT_SHOW;

    //true when the favor options data carries a ukey
    protected boolean mHasNid;

    /**
     * Created lazily by showShareBubble, anchored on the share item, and dismissed in onPause.
     */
    ShareBubble mPopupBubble;

    public CommonToolBar mToolBar;
    protected MenuPopup mToolBarMenu;
    CommonToolItemClickListener mOnCommonToolItemClickListener;
    ToolbarMenuItemClickListener mOnCommonMenuItemClickListener;

    /**
     * JSON saved by updateStarUI, even when empty. processCopyUrl and doUrlCollection read it and
     * fall back to getUrl()/getPageTitle() when it is empty.
     */
    public String mFavorOptionsData;

    protected String mLinkUrl;

    protected FullScreenFloatView mFullScreenFloatView;

    private String mToolBarIcons;
    /**
     * Cleared by both setPageReportData and handleToolBarIcons, filled by handleToolBarIcons and
     * serialized by getToolBarIconsData.
     */
    protected ArrayList<ToolBarEvent> mToolBarIconData = new ArrayList<ToolBarEvent>();

    /**
     * Filled by setPageReportData. processReport reads its channel, itemId, tpl and ext.
     */
    public FeedRouteInfo mPageReportData;
    /**
     * Filled by showLandingDislike. processReport uses it for the dislike click statistic.
     */
    public FeedRemoveRequest mPageBackData;

    public void setOnCommonToolItemClickListener(CommonToolItemClickListener l) {
        this.mOnCommonToolItemClickListener = l;
    }

    public void setOnCommonMenuItemClickListener(ToolbarMenuItemClickListener l) {
        this.mOnCommonMenuItemClickListener = l;
    }

    static {
        mToolBarIconMap.put(MAP_KEY1, 7);
        mToolBarIconMap.put(MAP_KEY2, 8);
        mToolBarIconMap.put(MAP_KEY3, 9);
        mToolBarIconMap.put(MAP_KEY4, 10);

        mToolBarMenuStyleMap.put(MAP_KEY1, 6);
        mToolBarMenuStyleMap.put(MAP_KEY2, 2);
        mToolBarMenuStyleMap.put(MAP_KEY3, 5);
    }

    protected FontSizePopupWindow mPopupWindow;

    /**
     * Needs onCreate to have run, since mPopupWindow is only built in
     * initFontSizeSettingPopupWindow.
     */
    final void popUpFontSizeSettingWindow() {
        mPopupWindow.showPopWindow();
    }

    private void initFontSizeSettingPopupWindow() {
        // The window is anchored on mToolBar, so the toolbar must be built first, as onCreate
        // does. mToolBar can be null when the toolbar style is negative.
        mPopupWindow = new FontSizePopupWindow(getApplicationContext(), mToolBar);
        mPopupWindow.setSliderListener(new FontSizeChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleToolbarAndMenu flags only take effect if they are set before this call.
        initToolBar();
        initFontSizeSettingPopupWindow();
    }

    /**
     * Calls mPopupWindow directly, so it must not run before onCreate.
     */
    protected void setNightModelForFontSizeWindow(boolean isNightMode, boolean immediately) {
        mPopupWindow.applyNightMode(isNightMode, immediately);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open menu so it is not left over the page. Each pause also asks the sync
        // manager for a SAVE sync of "favorite" data, so favorite toggles made on this page are
        // pushed.
        if (mToolBarMenu != null && mToolBarMenu.isShowing()) {
            mToolBarMenu.dismiss(false);
        }
        if (SyncManager.getInstance() != null) {
            SyncManager.getInstance().sync("favorite", SyncType.SAVE, null);
        }
        dismissPopupBubble();
    }

    final void dismissPopupBubble() {
        if (mPopupBubble != null && mPopupBubble.isShowing()) {
            mPopupBubble.dismiss();
        }
    }

    /**
     * Reads the toolbar icons and menu mode overrides from the launching intent.
     */
    protected void handleToolbarAndMenu() {
        // Only records that an icons extra exists. handleToolbarIconsFromIntent applies the icon
        // ids themselves. A missing menu mode value leaves mMenuMode null, and HashMap.get(null)
        // returns null, so initToolBar falls back to style 6.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_TOOL_BAR_ICONS_KEY)) {
                mHandledToolbarDataFromCommand = true;
            }
            if (intent.hasExtra(EXTRA_TOOL_BAR_MENU_MODE_KEY)) {
                mHandledToolbarMenuStyleFromCommand = true;
                mMenuMode = intent.getStringExtra(EXTRA_TOOL_BAR_MENU_MODE_KEY);
            }
        }
    }

    /**
     * A negative value means no toolbar, and therefore no menu and no font size anchor.
     */
    protected abstract int getToolBarStyle();

    protected abstract int getToolBarMenuStyle();

    protected abstract String getToolBarMenuStatisticSource();

    protected void initToolBar() {
        //init toolbar
        int toolbarStyle = mHandledToolbarDataFromCommand ? 8 : getToolBarStyle();
        // Example: an intent with "toolbaricons" builds style 8 whatever the subclass returns, and
        // without it a subclass returning -1 gets no toolbar.
        if (toolbarStyle >= 0) {
            mToolBar = new CommonToolBar(this, toolbarStyle);
            mToolBar.setStatisticSource(getToolBarMenuStatisticSource());
            //init toolbar menu
            int menuStyle = mHandledToolbarMenuStyleFromCommand ?
                    (mToolBarMenuStyleMap.get(mMenuMode) != null ? mToolBarMenuStyleMap.get(mMenuMode) : 6)
                    : getToolBarMenuStyle();
            // Example: mode "2" gives menu style 2, mode "7" has no map entry and gives 6, and
            // with no mode extra getToolBarMenuStyle() is used. A negative style leaves the menu
            // null and also skips setting the toolbar item listener.
            if (menuStyle >= 0) {
                // The menu pops from the toolbar's menu view. Each listener wraps this activity so
                // menu and toolbar events come back to the process methods here.
                mToolBarMenu = new MenuPopup(this, mToolBar.getMenuView(), menuStyle);
                mToolBarMenu.setNightEnable(false);
                mToolBarMenu.setStatisticSource(getToolBarMenuStatisticSource());
                mToolBarMenu.setMenuStateListener(new CommonMenuStateListener(this));
                mToolBarMenu.setController(new FavorUrlProvider(this));
                mToolBar.setItemClickListener(new BottomToolBarItemListener(this));
                mToolBarMenu.setMenuItemClickListener(new MenuItemListener(this));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change only while the bubble is showing, so the bubble can adjust to the
        // new configuration.
        if (mPopupBubble != null && mPopupBubble.isShowing()) {
            mPopupBubble.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Default does nothing. Subclasses override it to react to the menu states 0 and 1.
     */
    protected void onCommonMenuStateChanged(MenuPopup menu, int state) {
    }

    /**
     * The default empty URL makes processCopyUrl show the "URL is null" toast unless the favor
     * data holds a URL.
     */
    protected String getUrl() {
        return "";
    }

    protected String getPageTitle() {
        return "";
    }

    protected String getSlog() {
        return "";
    }

    /**
     * Always "1". processPictureMode appends it after the state value.
     */
    private String getType() {
        return "1";
    }

    /**
     * Only points the intent at the download screen; the caller starts it.
     */
    public void processDownload(Context context, Intent intent) {
        intent.setClass(context, DownloadActivity.class);
    }

    public void processSettings(Context context, Intent intent) {
        intent.setClass(context, SearchBoxSettingsActivity.class);
    }

    protected void browserRefresh() {

    }

    /**
     * Lookup order is the "url" key, then "linkUrl", then getUrl(). For example {"linkUrl":"a"}
     * copies "a". If the JSON does not parse, url stays "" and the toast is shown.
     */
    public void processCopyUrl(Context context) {
        String url = "";
        if (!TextUtils.isEmpty(mFavorOptionsData)) {
            try {
                JSONObject jsonObject = new JSONObject(mFavorOptionsData);
                url = jsonObject.optString("url", "");
                if (TextUtils.isEmpty(url)) {
                    url = jsonObject.optString("linkUrl", "");
                }
                if (TextUtils.isEmpty(url)) {
                    url = getUrl();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            url = getUrl();
        }

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, R.string.browser_menu_toast_copy_url_null, Toast.LENGTH_SHORT).show();
        } else {
            // The URL is shortened with the LIGHT browser type and event "light_common".
            // CopyUrlCallback receives the result and does the copying.
            BrowserType type = BrowserType.LIGHT;
            String event = "light_common";
            ShareUtils.createBrowserShortUrl(context, url, null, type, event,
                new CopyUrlCallback(this, context));
        }
    }

    public void processExit(Context context) {
        // When the download manager returns true it takes over the exit and nothing else happens
        // here.
        if (!SearchBoxDownloadManager.getInstance(context).exitAppWithDownloadTask(context)) {
            final Handler mainHandler = AppRuntime.getMainHandler();
            Runnable finishActivityRunnable = new FinishOnExitRunnable(this, context);
            // The finish is posted to the main handler, so it runs after state release and
            // closeApplication have returned in this call.
            mainHandler.post(finishActivityRunnable);
            SearchBoxStateInfo.release();
            Utility.closeApplication(context);
        }
    }

    public void processPictureMode(Context context, Intent intent, List<String> pictureModeInfo) {
        // State -1 means the kernel is unavailable, 1 means no-image mode was on and is now off,
        // and 0 means it was just turned on. For example, turning it on leaves pictureModeInfo as
        // ["0", "1"].
        int state = -1;
        if (WebkitKernelPlugin.getInstance(context).isAvailable()) {
            boolean bNoImage = WebkitKernelPlugin.isNoImageMode(context);
            WebkitKernelPlugin.setNoImageMode(context, !bNoImage);
            state = bNoImage ? 1 : 0;
            if (bNoImage) {
                Toast.makeText(context, R.string.browser_menu_toast_no_picture_closed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.browser_menu_toast_no_picture_open, Toast.LENGTH_SHORT).show();
            }
        } else {
            // When the kernel is unavailable the toggle is skipped and the intent is pointed at
            // the plugin screen for the kernel. The caller starts it.
            intent.setClass(context, PluginActivity.class);
            intent.putExtra("plugin_kernel_name", WebkitKernelPlugin.getInstance(context).getId());
        }
        pictureModeInfo.add(String.valueOf(state));
        pictureModeInfo.add(getType());
    }

    public void processPrivateMode(Context context, Intent intent) {
        intent.setClass(context, HistoryPrivacySettingsActivity.class);
    }

    public void processFeedback(Context context) {
        // New feedback messages are cleared before the feedback screen opens.
        FeedbackMessageManager.getInstance(AppRuntime.getAppContext()).clearNewMessage();
        String imageData = null;
        // Takes a snapshot of the top activity's content view and compresses it, with 131072 (1024
        // * 128) as the second argument. If any step yields null, imageData stays null and
        // feedback still opens.
        Activity activity = BaseActivity.getTopActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View view = window.findViewById(android.R.id.content);
                if (view != null) {
                    Bitmap viewBitmap = Utility.captureViewSnapshot(view);
                    if (viewBitmap != null) {
                        imageData = BitmapCompressor.compress(viewBitmap, 1024L * 128);
                    }

                }
            }
        }
        FeedbackPlugin.openFeedback("0", imageData);
    }

    public void processReport(String from) {
        // A menu request with no page report data becomes plain feedback. from must not be null,
        // since equals is called on it.
        if (from.equals("menu") && mPageReportData == null) {
            processFeedback(AppRuntime.getAppContext());
            return;
        }
        String channel = "";
        String itemId = "";
        String tpl = "";
        String ext = "";
        // Without report data, all four fields go to the report as empty strings.
        if (mPageReportData != null) {
            channel = mPageReportData.channel;
            itemId = mPageReportData.itemId;
            tpl = mPageReportData.tpl;
            ext = mPageReportData.ext;
        }
        // The dislike click statistic is sent only for "page" requests whose report data has an
        // item id and whose back data has a non-empty ext.
        if (from.equals("page") && !TextUtils.isEmpty(itemId) && mPageBackData != null && !TextUtils.isEmpty(mPageBackData.ext)) {
            reportClickStatistic(mPageBackData.itemId, mPageBackData.ext);
        }
        FeedbackPlugin.openFeedbackReport(channel, from, itemId, tpl, ext, new InvokeResultListener(this));
    }

    /**
     * 收藏处理
     */
    protected void doUrlCollection() {
        // Subclasses get the first chance through handleUrlCollection. Returning true skips the
        // default toggle below.
        boolean handleResult = handleUrlCollection(mFavorOptionsData);
        try {
            if (!handleResult) {
                FavorModel favor = null;

                if (!TextUtils.isEmpty(mFavorOptionsData)) {
                    JSONObject json = new JSONObject(mFavorOptionsData);
                    if (json == null) {
                        return;
                    }

                    if (DEBUG) {
                        Log.d(TAG, "favor json = " + mFavorOptionsData);
                    }

                    // mHasNid is true only when the favor JSON has a non-empty "ukey". With no
                    // options it is reset to false and the favor is built from the page title and
                    // URL.
                    mHasNid = false;
                    String ukey = json.optString("ukey", "");
                    if (!TextUtils.isEmpty(ukey)) {
                        mHasNid = true;
                    }

                    favor = FavorModel.fromJsonObject(json);
                } else {
                    mHasNid = false;
                    favor = FavorModel.createFromUrl(getPageTitle(), getUrl(), "", "");
                }

                // File URLs and a null favor get the save-failed toast. Otherwise
                // FavorToggleSubscriber does the toggle on the io scheduler, off the calling
                // thread.
                if (favor != null && !favor.isFileUrl()) {
                    Observable.create(new FavorToggleSubscriber(this, favor))
                            .subscribeOn(Schedulers.io()).subscribe();
                } else {
                    Utility.showSingleToast(getApplicationContext(), getApplicationContext().
                            getString(R.string.feed_save_fail));
                    if (DEBUG) {
                        Log.e(TAG, "doUrlCollection: favor is null");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the feed linkage manager about a favor change on the item with the favor's key, using
     * channel "1" for an add and "0" for a removal. Favors with an empty key are ignored.
     */
    final void processLinkage(FavorModel favor, boolean isAdd) {
        if (favor != null && !TextUtils.isEmpty(favor.key)) {
            ActionPayload payload = new ActionPayload();
            payload.itemId = favor.key;
            payload.channel = isAdd ? "1" : "0";
            payload.type = "favor";
            payload.silent = false;
            FeedLinkageManager.getInstance().updateItem(payload);
        }
    }

    /**
     * Default false, so doUrlCollection always runs its own toggle.
     */
    protected boolean handleUrlCollection(String options) {
        return false;
    }

    /**
     * The options are stored before parsing, so malformed JSON is still kept while the star is
     * left as is. The star key is "ukey" if present, else the URL. For example {"url":"u"} checks
     * "u". The lookup runs on the calling thread and only the star change moves to the UI thread.
     */
    public void updateStarUI(String options) {
        mFavorOptionsData = options;
        try {
            if (!TextUtils.isEmpty(options)) {
                JSONObject jsonObject = new JSONObject(options);
                mLinkUrl = jsonObject.optString("url", "");
                if (TextUtils.isEmpty(mLinkUrl)) {
                    mLinkUrl = jsonObject.optString("linkUrl", "");
                }
                String key = jsonObject.optString("ukey", "");
                key = TextUtils.isEmpty(key) ? mLinkUrl : key;
                boolean stared = FavorDao.isFavored(key);
                updateStarOnUIThread(stared);
                // Each non-empty options string is also recorded with the visit history manager.
                VisitHistoryManager.getInstance().addWebFavorJson(options);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void updateStarOnUIThread(final boolean stared) {
        if (mToolBarMenu != null) {
            // StarUpdateRunnable is posted to the UI thread, since this can be reached off it from
            // updateStarUI.
            Runnable runnable = new StarUpdateRunnable(this, stared);
            Utility.runOnUiThread(runnable);
        }
    }

    protected void updateMenuStar(final boolean star) {
        if (mToolBarMenu != null) {
            mToolBarMenu.setStarred(star);
        }
    }

    public void showMenu() {
        if (mToolBarMenu != null) {
            mToolBarMenu.show();
        }
    }

    public void dismissMenu() {
        if (mToolBarMenu != null) {
            mToolBarMenu.dismiss(false);
        }
    }

    /**
     * GONE removes the bar from layout. setFloatViewImageClicked uses the same visibility calls
     * when switching full screen.
     */
    public void dismissToolBar() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    public void showToolBar() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    public void setPageReportData(String data) {
        // An empty string changes nothing. A non-empty one clears the icon list even when the JSON
        // then fails to parse.
        if (!TextUtils.isEmpty(data)) {
            if (mToolBarIconData != null) {
                mToolBarIconData.clear();
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                mPageReportData = FeedRouteInfo.fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showLandingDislike(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // If parsing fails, mPageBackData keeps its earlier value, and the report menu is
            // still posted whenever it is non-null.
            mPageBackData = FeedRemoveRequest.fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mPageBackData != null) {
            Runnable task = new ShowReportMenuRunnable(this);
            Utility.runOnUiThread(task);
        }
    }

    public void reportClickStatistic(String nid, String ext) {
        // Builds UBC event "383" with fixed dislike fields plus the nid and ext. A put failure
        // still sends whatever fields were added.
        JSONObject value = new JSONObject();
        try {
            value.put("from", "feed");
            value.put("type", "report");
            value.put("page", "dislike");
            value.put("source", "album");
            value.put("nid", nid);
            value.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("383", value.toString());
    }

    /**
     * Always returns an object with a "toolids" array, for example {"toolids":[]} when no icon
     * data has arrived.
     */
    public String getToolBarIconsData() {
        JSONArray tools = new JSONArray();
        if (mToolBarIconData != null) {
            for (ToolBarEvent tool : mToolBarIconData) {
                tools.put(ToolBarEvent.toJson(tool));
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("toolids", tools);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Parses the icons into the shared list, then posts a task per known id on the toolbar, so
     * updates run on the UI thread. Item 7 posts the bean's num text and stops the loop, 10 posts
     * ToolBarUpdateTask, 9 posts ShareBubbleTask, and 8 or unknown ids do nothing. For example,
     * beans with ids "3", "1", "4" post the bubble and the text, and "4" is never reached.
     */
    public void handleToolBarIcons(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (mToolBarIconData != null) {
                mToolBarIconData.clear();
            }
            try {
                JSONObject json = new JSONObject(data);
                JSONArray tools = json.optJSONArray("toolids");
                if (tools != null && tools.length() > 0) {
                    for (int index = 0; index < tools.length(); index++) {
                        // A non-object element throws and ends parsing, but the beans already
                        // added are still dispatched below.
                        JSONObject jsonObject = tools.getJSONObject(index);
                        if (jsonObject != null) {
                            ToolBarEvent bean = ToolBarEvent.fromJson(jsonObject);
                            mToolBarIconData.add(bean);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mToolBarIconData != null && mToolBarIconData.size() > 0) {
                for (int index = 0; index < mToolBarIconData.size(); index++) {
                    ToolBarEvent bean = mToolBarIconData.get(index);
                    if (bean != null) {
                        String id = bean.id;
                        Integer tid = mToolBarIconMap.get(id);
                        // skip ids that have no toolbar item
                        if (tid == null) {
                            continue;
                        }
                        if (tid == 7) {
                            if (mToolBar != null && bean.data != null) {
                                String text = bean.data.num;
                                Runnable task = new ToolbarUpdateRunnable(this, text);
                                mToolBar.post(task);
                            }
                            break;
                        } else if (tid == 10) {
                            if (mToolBar != null) {
                                Runnable task = new ToolBarUpdateTask(this, bean);
                                mToolBar.post(task);
                            }
                        } else if (tid == 9) {
                            if (mToolBar != null) {
                                Runnable task = new ShareBubbleTask(this, bean);
                                mToolBar.post(task);
                            }
                        }
                    }
                }
            }
        }
    }

    protected void handleFullScreenFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_SCHEME_FULL_SCREEN_KEY)) {
                mShowFullScreen = intent.getStringExtra(EXTRA_SCHEME_FULL_SCREEN_KEY);
            } else if (intent.hasExtra(EXTRA_SHOW_FULL_SCREEN_VIEW_KEY)) {
                mShowFullScreen = intent.getStringExtra(EXTRA_SHOW_FULL_SCREEN_VIEW_KEY);
            }

            // null, "" and "0" hide an existing float view. Any other value, such as "1" or "2",
            // builds a new one.
            boolean visibility = !TextUtils.isEmpty(mShowFullScreen) && !TextUtils.equals(mShowFullScreen, NOT_SHOW);
            if (visibility) {
                addFullScreenFloatView();
            } else {
                if (mFullScreenFloatView != null) {
                    mFullScreenFloatView.setVisibility(View.GONE);
                }
            }
        }

    }

    protected void addFullScreenFloatView() {
        // The creator attaches the view under the activity's content view. Its drag image clicks
        // come back through FullScreenClickListener.
        mFullScreenFloatView = FullScreenFloatViewCreator.createFullScreenFloatView(this, (ViewGroup)findViewById(android.R.id.content));
        mFullScreenFloatView.setDragImageListener(new FullScreenClickListener(this));
        setFloatViewImageBackground();
    }

    private void setFloatViewImageBackground() {
        if (mFullScreenFloatView != null) {
            // Picks the drawable for the current state without changing it. Values other than "1"
            // and "2" that are not "0" leave the background unchanged.
            boolean visibility = !NOT_SHOW_FLOAT_VIEW.equals(mShowFullScreen) && !TextUtils.isEmpty(mShowFullScreen);
            if (visibility) {
                if (FLOAT_VIEW_ENTER_FULL_SCREEN.equals(mShowFullScreen)) {
                    mFullScreenFloatView.setFloatImageBackground(R.drawable.exit_fullscreen);
                } else if (FLOAT_VIEW_EXIST_FULL_SCREEN.equals(mShowFullScreen)) {
                    mFullScreenFloatView.setFloatImageBackground(R.drawable.enter_fullscreen);
                }
            } else {
                mFullScreenFloatView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: from "1" a click shows the toolbar, sets the enter drawable and stores "2". A
     * second click hides the toolbar, sets the exit drawable and stores "1".
     */
    final void setFloatViewImageClicked() {
        if (mFullScreenFloatView != null) {
            boolean visibility = !NOT_SHOW_FLOAT_VIEW.equals(mShowFullScreen) && !TextUtils.isEmpty(mShowFullScreen);
            if (visibility) {
                if (FLOAT_VIEW_ENTER_FULL_SCREEN.equals(mShowFullScreen)) {
                    mFullScreenFloatView.setFloatImageBackground(R.drawable.enter_fullscreen);
                    if (mToolBar != null) {
                        mToolBar.setVisibility(View.VISIBLE);
                    }
                    mShowFullScreen = FLOAT_VIEW_EXIST_FULL_SCREEN;
                } else if (FLOAT_VIEW_EXIST_FULL_SCREEN.equals(mShowFullScreen)) {
                    mFullScreenFloatView.setFloatImageBackground(R.drawable.exit_fullscreen);
                    if (mToolBar != null) {
                        mToolBar.setVisibility(View.GONE);
                    }
                    mShowFullScreen = FLOAT_VIEW_ENTER_FULL_SCREEN;
                }
            } else {
                mFullScreenFloatView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 阅读进入全屏退出全屏事件的ubc打点
     */
    final void sendFullScreenEvent(int value) {
        try {
            // Sends UBC event "317" from "light_h5" with the value passed by the caller.
            JSONObject reportFullScreenData = new JSONObject();
            reportFullScreenData.put("from", "light_h5");
            reportFullScreenData.put("value", value);
            UbcStatistics.onEvent("317", reportFullScreenData.toString());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }


    public void showShareBubble(String url, String title, String summary) {
        // Nothing happens for an empty URL. The bubble is built once, and only while the share
        // item is visible; after that it is reused.
        if (!TextUtils.isEmpty(url)) {
            if (mPopupBubble == null) {
                if (mToolBar != null) {
                    View shareView = mToolBar.findViewById(R.id.common_tool_item_share);
                    if (shareView == null || shareView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    mPopupBubble = new ShareBubble(shareView);
                }
            }
            if (mPopupBubble != null) {
                mPopupBubble.setTitle(title);
                mPopupBubble.setSummary(summary);
                mPopupBubble.setUrl(url);
                mPopupBubble.show();
                // The layout listener is set again on each show. Each show adds one to the gift
                // bubble count and logs UBC event "265".
                mToolBar.setOnShareViewLayoutChangeListener(new LayoutChangeListener(this));
                GiftManager.getInstance().increaseBubbleTimes(1);
                UbcStatistics.onEvent("265");
            }
        }
    }

    /**
     * Any missing extra, empty text, parse error, empty list or more than three ids hides all four
     * items. For example ["1","3"] hides all, then shows items 7 and 9.
     */
    public void handleToolbarIconsFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_TOOL_BAR_ICONS_KEY)) {
            mToolBarIcons = intent.getStringExtra(EXTRA_TOOL_BAR_ICONS_KEY);
            if (!TextUtils.isEmpty(mToolBarIcons)) {
                try {
                    JSONObject icons = new JSONObject(mToolBarIcons);
                    if (icons != null) {
                        JSONArray ids = icons.optJSONArray("toolids");
                        if (ids != null && ids.length() > 0) {
                            if (ids.length() > TOOL_BAR_ICON_MAX_SIZE) {
                                setToolBarIconsNotVisible();
                            } else {
                                ArrayList<String> toolIds = new ArrayList<String>();
                                for (int i = 0; i < ids.length(); i++) {
                                    String key = ids.getString(i);
                                    Integer id = mToolBarIconMap.get(key);
                                    // One unknown id, as in ["1","5"], empties the list, so
                                    // nothing is hidden or shown and the current items stay as
                                    // they are.
                                    if (id == null) {
                                        toolIds.clear();
                                        break;
                                    } else {
                                        toolIds.add(key);
                                    }
                                }
                                if (toolIds.size() > 0 && mToolBar != null) {
                                    setToolBarIconsNotVisible();
                                    for (int i = 0; i < toolIds.size(); i++) {
                                        String key = toolIds.get(i);
                                        int id = mToolBarIconMap.get(key);
                                        mToolBar.setItemVisible(id, true);
                                    }
                                }
                            }
                        } else {
                            setToolBarIconsNotVisible();
                        }
                    } else {
                        setToolBarIconsNotVisible();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setToolBarIconsNotVisible();
                }
            } else {
                setToolBarIconsNotVisible();
            }
        } else {
            setToolBarIconsNotVisible();
        }
    }

    /**
     * Hides the same item ids 7 to 10 that mToolBarIconMap maps to.
     */
    private void setToolBarIconsNotVisible() {
        if (mToolBar != null) {
            mToolBar.setItemVisible(8, false);
            mToolBar.setItemVisible(9, false);
            mToolBar.setItemVisible(7, false);
            mToolBar.setItemVisible(10, false);
        }
    }

    public void handleCommonMenuItemFromIntent(Intent intent) {
        // Removals run before additions. Each addition passes its index in the "add" array as the
        // second argument. Ids that are not integers are skipped one by one without stopping the
        // rest. For example {"remove":["3"],"add":["5","6"]} removes 3, then adds 5 with 0 and 6
        // with 1.
        if (intent != null && intent.hasExtra(EXTRA_TOOL_BAR_MENU_ITEM_KEY)) {
            String menuItemData = intent.getStringExtra(EXTRA_TOOL_BAR_MENU_ITEM_KEY);
            if (!TextUtils.isEmpty(menuItemData)) {
                try {
                    JSONObject json = new JSONObject(menuItemData);
                    if (json != null) {
                        JSONArray remove = json.optJSONArray("remove");
                        if (remove != null && remove.length() > 0) {
                            for (int i = 0; i < remove.length(); i++) {
                                String menuId = remove.optString(i);
                                if (!TextUtils.isEmpty(menuId)) {
                                    try {
                                        if (mToolBarMenu != null) {
                                            mToolBarMenu.removeItem(Integer.parseInt(menuId));
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        JSONArray add = json.optJSONArray("add");
                        if (add != null && add.length() > 0) {
                            for (int i = 0; i < add.length(); i++) {
                                String menuId = add.optString(i);
                                if (!TextUtils.isEmpty(menuId)) {
                                    try {
                                        if (mToolBarMenu != null) {
                                            mToolBarMenu.addItem(Integer.parseInt(menuId), i);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The menu key opens the menu and is consumed only while mShowToolBar is "1". Any other
        // key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU && SHOW.equals(mShowToolBar)) {
            showMenu();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }
}
