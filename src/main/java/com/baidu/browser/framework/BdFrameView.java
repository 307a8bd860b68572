package com.baidu.browser.framework;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.browser.Browser;
import com.baidu.browser.Browser.LoadUrlParams;
import com.baidu.browser.Browser.UrlLoadType;
import com.baidu.browser.ComponentRegistry;
import com.baidu.browser.abblock.AdBlockFlowLayout;
import com.baidu.browser.abblock.AdBlockManager;
import com.baidu.browser.bottombar.NewType;
import com.baidu.browser.explore.BdExploreView;
import com.baidu.browser.lightapp.LightAppTextUtils;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.search.LightSearchActivity;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainPageHost;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.card.callback.CardRefreshListener;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.message.ContentMessage;
import com.baidu.searchbox.feed.tts.FeedTtsExternalHandler;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.lib.XSearchUtils;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.music.MiniPlayerView;
import com.baidu.searchbox.music.MusicActivity;
import com.baidu.searchbox.music.PlaylistPayload;
import com.baidu.searchbox.music.bridge.CallInterruptHandler;
import com.baidu.searchbox.music.bridge.MusicManager;
import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.music.playback.MusicPlayer;
import com.baidu.searchbox.music.stats.MusicStatHelper;
import com.baidu.searchbox.newtips.NewTipsUiHandler;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugins.helper.PluginHelper;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;
import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.search.SearchFlowTracker;
import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.search.enhancement.data.UrlStateData;
import com.baidu.searchbox.search.enhancement.ui.RecommendView;
import com.baidu.searchbox.speech.StopTTSEvent;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.EfficientProgressBar;
import com.baidu.searchbox.ui.FontSizePopupWindow;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;
import com.baidu.searchbox.ui.SpeakerToolBar;
import com.baidu.searchbox.ui.multiwindow.FromType;
import com.baidu.searchbox.util.ByteCodec;
import com.baidu.searchbox.util.DeviceUtils;
import com.baidu.searchbox.util.FastSearchUtils;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.IconResIds;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.UpdateStatistics;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;
import com.baidu.ubc.UbcStatistics;
import com.baidu.voicesearch.middleware.callback.FragmentHost;
import com.baidu.voicesearch.middleware.callback.MicViewListener;
import com.baidu.voicesearch.middleware.controller.ResultPageController;
import com.baidu.voicesearch.middleware.view.ToastView;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;
import com.google.zxing.searchbox.BarcodeFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces let windows, menus, the JavaScript bridge, the search box and the voice
 * controller call back into this view. Most of these callbacks act on the current window, which
 * they get from mWindowWrapper.
 */
public class BdFrameView extends FrameLayout implements View.OnTouchListener, BdWindowWrapper.WindowManageListener,
        BdWindowListener, WebappAblityContainer.ProvideKeyboardListenerInterface, com.baidu.browser.menu.BrowserMenuCallback,
        com.baidu.browser.motion.MotionEventConsumerProvider, UtilsJavaScriptInterface.UrlShareListener,
        SearchBoxStateInfo.VoiceSuggestionListener, MicViewListener, FragmentHost {

    /**
     * Preference key read through getPreference. True means the user chose manual full-screen. It
     * is stored in default SharedPreferences, so it survives restarts, and isFullScreenByManual
     * returns it directly.
     */
    public static final String BROWSER_MODE_FULL_SCREEN = "fullscreen mode";
    public static final String TAG_FOR_QR_CODE = "BdFrameView";
    public static final String TAG_FOR_PHOTO_SEARCH = "BdFrameView";
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    static final String FILE_SCHEME = "file";
    /**
     * Static and shared by all instances. updateUIForNight repaints windows and chrome only while
     * this is true and clears it afterwards, so any code that changes night mode must set it back
     * to true for the next pass to have an effect.
     */
    public static boolean sNightModeHasChanged = true;
    /**
     * Static flag that records whether the bars are revealed while in full-screen. It is written
     * only through setIsShowSearchbox and is read by layout, touch interception and
     * animUnderFullScreen.
     */
    public static boolean mIsShowSearchbox = false;
    private static final String TAG = "BdFrameView";
    /**
     * Height of the web area outside full-screen. Every onLayout recomputes it as frame height
     * minus tool bar height minus the floating search box height (when not embedded), and
     * getNotFullScreenWindowHeight exposes it statically.
     */
    private static int mNotFullScreenWindowHeight = 0;
    /**
     * Bundle keys for the window count and the selected index. saveStateToBundle passes the same
     * literals to the wrapper and restoreFromBundle reads them back.
     */
    private static final String WINDOW_SIZE = "WINDOW_SIZE";
    private static final String CURRENT_WINDOW_POS = "CURRENT_WINDOW_POS";
    private static final String KEY_SHOULD_SHOW_FULL_SCREEN_TIPS = "key_should_full_screen_tips";
    private static final String KEY_HAS_SHOWN_NIGHT_MODE_TIPS = "has_shown_night_mode_tips";
    private static final int TIPS_SHOWING_DURATION = 3000;
    /**
     * Fallback URL that onCreateWindow uses when QuickConfig has no new_window_url value.
     */
    private static final String INITIAL_PAGE_URL = "https://m.baidu.com";
    private static final String DATA_URL_SCHEME_BASE64_FLAG = "base64,";
    private static final String DATA_URI_SCHEME_FOR_IMAGE_PATTERN = "^data:image/*";
    private static final String DATA_URL_SCHEME_DATA_FILE_NAME = "barcode";
    /**
     * Static page-requested full-screen flag, set through setFullScreenByWise. Together with the
     * manual preference it decides whether onLayout uses layoutOrder or layoutOverlap, and it
     * suppresses bar animations and the full-screen button.
     */
    public static boolean mFullScreenByWise = false;
    /**
     * Search box top, captured when page full-screen starts. getHeaderTop returns it.
     */
    public static int mHeaderTop = 0;
    private final String toastTag = "resultToast";
    /**
     * What value (0) and delay in ms (2000) used by onMicViewShortPress to hide the voice toast.
     */
    private final int MSG_DISMISS_TOAST = 0;
    private final int TOAST_TIMES = 2000;
    private final int mTipXOffset = 16;
    private final int mTipYOffset = 40;
    boolean mNeedListenKeyboard = false;
    int mInvalidXForFullScreen;
    int mFullScreenMoveOffset;
    protected FontSizePopupWindow mPopupWindow;
    int mLastMesureBottomPosY = 0;
    /**
     * Owns every BdWindow and the current-window pointer. Nearly all navigation and query methods
     * here delegate to it, and it calls back through WindowManageListener.
     */
    BdWindowWrapper mWindowWrapper;
    Browser mBrowser;
    /**
     * Host set in setBrowser. Back handling, goBack, updateProgressBar and switchToMultiWindow
     * dereference it, so setBrowser must run before they do.
     */
    MainPageHost mMainFragment;

    private boolean hasShownCommentBox = false;
    private boolean mShowLogoAnimation = false;
    /**
     * All context menus built by loadMenu, kept so that onPause can dismiss each of them.
     */
    private ArrayList<com.baidu.android.ext.widget.menu.ItemContextMenu> mPopMenus = new ArrayList<>();
    /**
     * Top offset of the floating search box. requestUpdateSearchBoxState copies it from the
     * window's SearchBoxStyle and layoutOrder uses it.
     */
    private int mSearchBoxTop = 0;
    private int mSearchBoxHeight;
    private int mMiniPlayerHeight;
    private int mToolBarShadowDis;
    private boolean mHasShownVoiceFragment = false;
    private Runnable mKeyboardRunnable;
    private com.baidu.browser.menu.MenuPopup mNewToolMenu;
    private com.baidu.android.ext.widget.menu.ItemContextMenu mSelectedPopMenu;
    private SimpleFloatSearchBoxLayout mSearchbox;
    private TranslateAnimation mLogoAnim;
    /**
     * A value of -1 means first-draw tracking is off. resetDrawCount sets it to 0, and
     * dispatchDraw then posts FirstDrawRunnable once and moves it to 1.
     */
    private int mDrawCount = -1;
    /**
     * Created lazily by addLoadingViewHidedListener. The listeners are notified when the loading
     * view is hidden and again on release.
     */
    private ArrayList<CardRefreshListener> mLoadingViewHidedListeners;
    /**
     * URL load queued with setLoadUrlTask. onResume runs it once and clears it, and while it is
     * set onResume does not call urlOnFocus.
     */
    private Browser.LoadUrlParams mLoadUrlTask;
    /**
     * Set by restoreFromBundle and cleared by the next onResume, which then skips urlOnFocus.
     */
    private boolean mRestoredFromState;
    private LoadingView mLoadingView;
    /**
     * Weak handle to the last SearchBoxStyle that was applied. requestUpdateSearchBoxState uses it
     * to notice when the current window's style object has changed, without keeping the old style
     * alive.
     */
    private WeakReference<SimpleFloatSearchBoxLayout.SearchBoxStyle> mSeachBoxInfoRef;
    private NewTipsUiHandler mNewTipsUiHandler;
    private com.baidu.android.ext.widget.menu.ItemContextMenu mImagePopMenu;
    private SearchBoxPluginJavascriptInterface.PluginWindowListener mWindowListener;
    private SpeakerToolBar mSpeaker;
    private FrameLayout mSpeechBtn;
    private InvokeCallback mStopCallback;
    private RecommendView mRecommendView = null;
    /**
     * Ad-block bar, created once and re-added on each display by displayAdBlockFlowView.
     */
    private AdBlockFlowLayout mAdBlockWindow;
    /**
     * Speed logger handed to the next load. The private loadUrl attaches it to the target window
     * and then nulls it, so each logger serves a single load.
     */
    private com.baidu.searchbox.util.speedflow.BaseSpeedLogger mSpeedLogger;
    private ToastView mToastView;
    private com.baidu.voicesearch.middleware.controller.BaseMicController mMicrophoneController;
    private com.baidu.voicesearch.middleware.callback.MicEventHandler mVoiceSearchMiddleWare;
    private View.OnTouchListener fullScreenListener = new FullScreenTouchListener(this);
    private com.baidu.android.ext.widget.menu.ContextMenuItem.MenuItemClickListener mMenuItemListener = new
            FrameMenuItemListener(this);
    private FrameMotionConsumer mMotionEventConsumer;
    Uri mPathUri;
    Context mContext = null;
    ImageView mFullScreenOrbit;
    ImageView mFullScreenBtn;
    /**
     * Handler that onMicViewShortPress uses to delay hiding the voice toast.
     */
    Handler mHandler = new ToastHandler(this);
    private InvokeListener mBarcodeListener = new BarcodeInvokeListener(this);
    com.baidu.android.ext.widget.menu.ItemContextMenu mWindowPopMenu;
    com.baidu.android.ext.widget.menu.ItemContextMenu mAnchorImagePopMenu;
    /**
     * Barcode result fields read by handleBarcode. A non-null mCodeText marks a pending result,
     * and handleBarcode resets the text, type and page URL after handling.
     */
    String mResultPageUrl;
    String mCodeText;
    String mBarcodeFormat;
    String mCodeType;
    JSONObject mBarcodeJson;
    com.baidu.browser.bottombar.CommonToolBar mNewToolBar;
    private int mFullScreenFloatViewDefaultTop;
    private int mFullScreenFloatViewDefaultBottom;
    private int mFullScreenFloatViewDefaultLeft;
    private int mFullScreenFloatViewDefaultRight;
    PopupWindow mFullScreenTips;
    PopupWindow mNightModeTips = null;
    ImageView mHandView = null;
    ImageView mHeadView = null;
    View mBarView = null;
    int mToolbarHeight;
    private ImageView mToolbarShadow;
    /**
     * Duration in ms of every slide of the search box, tool bar, mini player and recommend view.
     */
    private int mFullScreenAnimDuration = 200;
    private int mFullScreenBtnRightOffset;
    private int mFullScreenBtnBottomOffset;
    /**
     * Right and bottom edges of the full-screen button. layoutOverlap computes them and also uses
     * them in the same pass to place the orbit.
     */
    int mFullScreenBtnRight = 0;
    int mFullScreenBtnBottom = 0;
    int mFullScreenBtnHeight;
    int mFullScreenOrbitHeight;
    private int mFullScreenOrbitWidth;
    /**
     * True between onResume and onPause. switchToMultiWindow only acts while it is true and clears
     * it.
     */
    boolean mIsShowing = false;

    /**
     * All three constructors funnel into init, which builds and adds every child view.
     */
    public BdFrameView(Context context) {
        super(context);
        this.init(context);
    }

    public BdFrameView(Context context, AttributeSet attr) {
        super(context, attr);
        this.init(context);
    }

    public BdFrameView(Context context, AttributeSet attr, int theme) {
        super(context, attr, theme);
        this.init(context);
    }

    /**
     * The popup is built with mNewToolBar, so the tool bar must already exist. FontSizeListener
     * receives the slider changes.
     */
    private void initFontSizeSettingPopupWindow() {
        this.mPopupWindow = new FontSizePopupWindow(this.getContext().getApplicationContext(), this.mNewToolBar);
        this.mPopupWindow.setSliderListener(new FontSizeListener(this));
    }

    /**
     * Maps a font level to a text zoom percent on ICS and later (0 to 89, 1 to 100, 2 to 106, 3 to
     * 113), or to a zoom density before ICS (FAR, MEDIUM, CLOSE, CLOSE). Any other level leaves
     * the settings unchanged.
     */
    private void setFontSize(BdExploreView view, int level) {
        if (level == 0) {
            if (APIUtils.hasICS()) {
                view.getSettings().setTextZoom(89);
            } else {
                view.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.FAR);
            }
        } else if (level == 1) {
            if (APIUtils.hasICS()) {
                view.getSettings().setTextZoom(100);
            } else {
                view.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.MEDIUM);
            }
        } else if (level == 2) {
            if (APIUtils.hasICS()) {
                view.getSettings().setTextZoom(106);
            } else {
                view.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.CLOSE);
            }
        } else if (level == 3) {
            if (APIUtils.hasICS()) {
                view.getSettings().setTextZoom(113);
            } else {
                view.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.CLOSE);
            }
        }
    }

    private void initBaseMenuItemClickListener() {
        this.mNewToolMenu.setMenuItemClickListener(new BrowserMenuItemListener(this));
    }

    final void popUpFontSizeSettingWindow() {
        this.mPopupWindow.showPopWindow();
    }

    /**
     * Created once and returned on every later call.
     */
    public SearchBoxPluginJavascriptInterface.PluginWindowListener getPluginWindowListener() {
        if (mWindowListener == null) {
            mWindowListener = new NewWindowJsListener(this);
        }

        return mWindowListener;
    }

    /**
     * commit writes synchronously, so a getPreference in the same call, as in
     * fullScreenSwitchWithAnim, sees the new value at once.
     */
    private void setPreference(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext())
                .edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as false, so manual full-screen is off until it is first set.
     */
    final boolean getPreference(String key) {
        return PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getBoolean(key, false);
    }

    @Override
    public boolean isInLightAppWindow() {
        // With no current window the id is empty, so the result is false.
        String appId = getCurrentWindow() != null ? getCurrentWindow().getLightAppId() : "";

        return !TextUtils.isEmpty(appId);
    }

    /**
     * The tool bar's night mode is set on every call. Windows, cached windows, the font popup,
     * backgrounds, full-screen icons, the recommend view, the search box and the mic skin are
     * updated only while sNightModeHasChanged is set, and the flag is cleared afterwards.
     */
    private void updateUIForNight() {
        boolean isNightMode = WebkitKernelPlugin.isNightMode(mContext);
        mNewToolBar.setNightMode(isNightMode);
        if (sNightModeHasChanged) {
            List<BdWindow> windowList = getWindowList();
            for (BdWindow window : windowList) {
                window.updateUIForNight(isNightMode);
            }
            mPopupWindow.applyNightMode(isNightMode, false);

            if (WindowCacheManager.hasInstance()) {
                WindowCacheManager.getInstance().updateUIForNight(isNightMode);
            }
            if (isNightMode) {
                mWindowWrapper.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable
                        .searchbox_webview_night_bg));
                mFullScreenOrbit.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                        .fullscreen_orbit_night));
                mFullScreenBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fullscreen_btn_night));
            } else {
                mWindowWrapper.setBackgroundResource(R.drawable.white_drawable);
                mFullScreenOrbit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fullscreen_orbit));
                mFullScreenBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fullscreen_btn));
            }

            if (this.mRecommendView != null) {
                this.mRecommendView.updateUIForNight(isNightMode);
            }

            if (this.mSearchbox != null) {
                this.mSearchbox.updateUIForNight(false);
            }

            if (this.mMicrophoneController != null) {
                if (isNightMode) {
                    this.mMicrophoneController.switchToNightSkin();
                } else {
                    this.mMicrophoneController.switchToDefaultSkin();
                }
            }

            // Clearing the shared flag makes later calls skip the full repaint until something
            // marks a change again.
            sNightModeHasChanged = false;
        }

    }

    /**
     * Hides the bars only when the tool bar is visible, which in full-screen means they are
     * currently revealed.
     */
    private void dismissFullScreenSearchBox() {
        if (this.mNewToolBar.getVisibility() == View.VISIBLE) {
            this.animUnderFullScreen(false);
        }

    }

    /**
     * Order matters here. Dimensions are read first. Then the search box is created (only without
     * embedded title bars) and the tool bar, both needed before views are added. initBrowserMenu
     * anchors the menu and font popup to the tool bar, and updateUIForNight needs the full-screen
     * icons and the popup created before it.
     */
    private void init(Context context) {
        this.mContext = context;
        this.setBackgroundColor(-16777216);
        Resources res = context.getResources();
        mSearchBoxHeight = res.getDimensionPixelSize(R.dimen.float_searchbox_height);
        mMiniPlayerHeight = res.getDimensionPixelSize(R.dimen.music_mini_height);
        mToolbarHeight = res.getDimensionPixelSize(R.dimen.common_tool_bar_height);
        mToolBarShadowDis = res.getDimensionPixelSize(R.dimen.browser_float_toolbar_shadow);
        mFullScreenBtnHeight = res.getDimensionPixelSize(R.dimen.fullscreen_btn_height);
        mFullScreenOrbitHeight = res.getDimensionPixelSize(R.dimen.fullscreen_orbit_height);
        mFullScreenOrbitWidth = res.getDimensionPixelSize(R.dimen.fullscreen_orbit_width);
        mFullScreenBtnRightOffset = res.getDimensionPixelSize(R.dimen.fullscreen_btn_right);
        mFullScreenBtnBottomOffset = res.getDimensionPixelSize(R.dimen.fullscreen_btn_bottom);
        mFullScreenMoveOffset = res.getDimensionPixelSize(R.dimen.fullscreen_valid_move_offset);
        mInvalidXForFullScreen = res.getDimensionPixelSize(R.dimen.fullscreen_invalid_x_offset);

        if (!useEmbededTitleBarApi()) {
            mSearchbox = createSearchbox();
        }
        // A tool bar left over from an earlier init is detached from its old parent so that it can
        // be added here again; otherwise a new one is created.
        if (this.mNewToolBar != null) {
            ViewParent oldParent = this.mNewToolBar.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(this.mNewToolBar);
            }
        } else {
            this.mNewToolBar = new com.baidu.browser.bottombar.CommonToolBar(this.getContext(), 2);
            this.mNewToolBar.setStatisticSource("browser");
        }

        this.mWindowWrapper = new BdWindowWrapper(this.mContext);
        this.mWindowWrapper.setWindowManageListener(this);
        this.mFullScreenOrbit = new ImageView(this.mContext);
        this.mFullScreenOrbit.setVisibility(View.INVISIBLE);

        this.mFullScreenBtn = new ImageView(this.mContext);
        this.mFullScreenBtn.setClickable(true);
        this.mFullScreenBtn.setOnTouchListener(this.fullScreenListener);
        this.mFullScreenBtn.setOnClickListener(new FullScreenClickListener(this));

        // The add order is the z-order: the window wrapper at the bottom, then the search box, the
        // tool bar, the orbit and the button on top. getFullScreenIconIndex and addMiniPlayer
        // insert overlays relative to this order.
        this.addView(this.mWindowWrapper, new LayoutParams(-1, -1));
        if (!useEmbededTitleBarApi() && mSearchbox != null) {
            this.addView(this.mSearchbox, new LayoutParams(-1, -2));
        }
        this.addView(this.mNewToolBar, new LayoutParams(-1, this.mToolbarHeight));
        this.addView(this.mFullScreenOrbit, new LayoutParams(mFullScreenOrbitHeight, mFullScreenOrbitWidth));
        this.addView(this.mFullScreenBtn, new LayoutParams(mFullScreenBtnHeight, mFullScreenBtnHeight));
        this.initBrowserMenu();
        this.initFuncListener();
        // Forces the first updateUIForNight call to paint every part.
        sNightModeHasChanged = true;
        this.updateUIForNight();
        // Tip handler for the two browser-menu nodes. onResume registers it and onPause
        // unregisters it.
        this.mNewTipsUiHandler = new MenuNewTipsHandler();
        this.mNewTipsUiHandler.addNode(NewTipsNodeID.BrowserMenu).addNode(NewTipsNodeID.BrowserMenuItem);
    }

    /**
     * Subscribes on the main thread to PlaylistPayload events. onResume calls it, and onPause
     * drops it through unregistCallMusicPlayer.
     */
    private void registerCallMusicPlayer() {
        RxBus.subscribeMain(this, PlaylistPayload.class, new MusicPlayerCallback(this));
    }

    /**
     * unregisterAll removes every RxBus subscription of this view, including the content and
     * stop-TTS ones, which is why onPause subscribes those again.
     */
    public void unregistCallMusicPlayer() {
        RxBus.unregisterAll(this);
    }

    /**
     * Looks for the tool bar's child index so the player is inserted at that index, that is, under
     * the tool bar in drawing order. Without a match the player goes at the end.
     */
    private void addMiniPlayer(boolean autoPlay, boolean withAnim) {
        int position = this.getChildCount();

        for (int i = 1; i < this.getChildCount() + 1; ++i) {
            if (this.getChildAt(i).equals(this.mNewToolBar)) {
                position = i;
                break;
            }
        }

        MiniPlayerView.getInstance().attachToGroup(this, new LayoutParams(-1, this.mMiniPlayerHeight), this.getContext
                (), withAnim, position, 2);
        // With autoPlay the player mode is switched and the minibar show event is reported with
        // the page source.
        if (autoPlay) {
            MiniPlayerView.getInstance().setMode(2);
            MusicStatHelper.reportToolEvent("player_show", "minibar", MusicStatHelper.getPageSource(MiniPlayerView
                    .getInstance().getFrom()), null);
        }

    }

    private void startMusicActivity() {
        Intent intent = new Intent(this.mContext, MusicActivity.class);
        intent.putExtra("mode_key", 2);
        Utility.startActivitySafely(this.mContext, intent);
    }

    /**
     * Checks installation and network before playing. If the player is installed and either mobile
     * play is allowed or the device is not on mobile data, the page gets a success reply ("0") and
     * the player switches. On mobile data without permission, a dialog asks first, and its
     * listeners carry the same arguments. If the player is not installed, the page gets
     * "1"/not_installed and initMusic is started.
     */
    final void callMusicPlayer(String type, int mode, int index, ArrayList<SongInfo> playlist, String info) {
        MusicManager.getInstance();
        if (MusicManager.isInstalled(this.mContext)) {
            if (HomeFeedView.isMobileNetworkPlayAllowed() || !NetworkUtils.isMobileNetworkConnected(this.mContext)) {
                this.invokeMusicSchemeCallback(info, PlaylistPayload.buildErrorJson("0", ""));
                this.switchPlayer(type, mode, index, playlist);
            } else {
                MusicPlayer.getInstance().showMobileDataDialog(new MusicConfirmClickListener(this, info, type,
                        mode, index, playlist), new MusicCancelClickListener(this, info));
            }
        } else {
            this.invokeMusicSchemeCallback(info, PlaylistPayload.buildErrorJson("1", "not_installed"));
            MusicManager.getInstance().initMusic(null);
        }

    }

    /**
     * Does nothing when either string is empty or there is no current window. Otherwise the
     * current window dispatches jsCbData to the scheme callback named by info.
     */
    final void invokeMusicSchemeCallback(String info, String jsCbData) {
        if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(jsCbData)) {
            if (this.mWindowWrapper.getCurrentWindow() != null) {
                BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
                currentWindow.handleSchemeDispatchCallback(info, jsCbData);
            }
        }
    }

    /**
     * The playlist is set first so that either view starts from index. Mode 0 attaches the mini
     * player with autoplay and animation. Mode 1 sets the player mode, flags the mini player to
     * show when it is not yet attached (onResume attaches it later) and opens the music activity.
     * Other modes only set the playlist.
     */
    final void switchPlayer(String type, int mode, int index, ArrayList<SongInfo> playlist) {
        MusicPlayer.getInstance().setPlaylist(index, playlist);
        switch (mode) {
            case 0:
                this.addMiniPlayer(true, true);
                break;
            case 1:
                MiniPlayerView.getInstance().setMode(2);
                if (!MiniPlayerView.getInstance().isAttachedTo(this)) {
                    MiniPlayerView.getInstance().setNeedShow(true);
                }

                this.startMusicActivity();
                break;
            default:
                break;
        }

    }

    /**
     * Inflates without a parent, so the caller decides where the box goes. The context must be an
     * Activity because of the cast.
     */
    public SimpleFloatSearchBoxLayout createSearchbox() {
        SimpleFloatSearchBoxLayout searchbox = (SimpleFloatSearchBoxLayout) ((Activity) this.getContext())
                .getLayoutInflater().inflate(R.layout.simple_searchbox, (ViewGroup) null);

        View cameraButton = searchbox.findViewById(R.id.float_camera_search);
        if (cameraButton != null) {
            cameraButton.setTag("BdFrameView");
        }

        searchbox.setEnableStartSearch(true);
        searchbox.setUIId(3);
        searchbox.setStartSearchListener(new SearchBoxClickListener(this));
        searchbox.setExternalSearchboxChangedListener(this);

        // Navigation item clicks are wired only inside LightSearchActivity.
        if (this.getContext() instanceof LightSearchActivity) {
            searchbox.setOnNaviItemClickedListener(new NavigationLinkListener(this));
        }

        return searchbox;
    }

    public void saveStateToBundle(Bundle bundle) {
        this.mWindowWrapper.saveWindowState(bundle, "WINDOW_SIZE", "CURRENT_WINDOW_POS");
    }

    /**
     * Rebuilds the windows saved by saveStateToBundle. The webkit sync init runs first when at
     * least one window was saved, and each window is recreated from the bundle with speed logging
     * marked invalid. The saved index is selected only when it falls within the windows now
     * present: for example, count 3 with index 2 selects the last window, while index 5 leaves the
     * selection alone. A null bundle is ignored.
     */
    public void restoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            // Tells the next onResume that the windows came from saved state.
            this.mRestoredFromState = true;
            int count = bundle.getInt("WINDOW_SIZE");
            if (count > 0) {
                SearchBoxInitHelper.getInstance(this.getContext()).initBWebkitSync();
            }

            for (int curIndex = 0; curIndex < count; ++curIndex) {
                BdWindow window = this.mWindowWrapper.createWindow(true, bundle);
                if (window != null) {
                    window.setBrowserSpeedLogInvalid();
                }
            }

            int currentIndex = bundle.getInt("CURRENT_WINDOW_POS");
            if (currentIndex >= 0 && currentIndex < this.mWindowWrapper.getWindowSize()) {
                BdWindow w = this.mWindowWrapper.getWindowAt(currentIndex);
                this.mWindowWrapper.switchWindowAndNotify(w, WindowSwitchAnimation.NONE);
                // The selected window takes its search-box state from the current search box.
                w.loadSearchBoxStateInfo(this.getCurrentSearchbox().getSearchboxStateInfo());
            }
        }

    }

    /**
     * Handles a pending barcode once. A BAR_CODE result with a result page URL loads that page and
     * reports the click. Any other code that handleSpecialScheme does not consume is reported and
     * opened in CodeScannerActivity with the raw bytes and the converted format value. Whenever
     * text was present, the three code fields are reset, so a repeat call does nothing;
     * mBarcodeJson must be set whenever a report is made.
     */
    final void handleBarcode() {
        if (this.mCodeText != null) {
            if (TextUtils.equals(this.mCodeType, "BAR_CODE")) {
                if (this.mResultPageUrl != null) {
                    Utility.loadUrl(this.mContext, this.mResultPageUrl, false, true);
                    this.handleBarcodeClick(this.mBarcodeJson.toString());
                }
            } else if (!Utility.handleSpecialScheme(this.mContext, this.mCodeText)) {
                this.handleBarcodeClick(this.mBarcodeJson.toString());
                Intent intent = new Intent(this.mContext, CodeScannerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putByteArray("code", this.mCodeText.getBytes());
                bundle.putInt("codeType", BarcodeFormat.convert(this.mBarcodeFormat).getValue());
                intent.putExtra("barcode_result", bundle);
                intent.putExtra("from", "godeye");
                this.mContext.startActivity(intent);
            }

            this.mCodeText = null;
            this.mCodeType = null;
            this.mResultPageUrl = null;
        }

    }

    /**
     * An empty result skips the plugin call.
     */
    private void handleBarcodeClick(String result) {
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent();
            intent.putExtra("invokeAction", "detectbarcode");
            intent.putExtra("from", "14");
            intent.putExtra("result", result);
            PluginHelper.invokePlugin(this.mContext, "viewBarcodeResult", intent, this.mContext.getPackageName(), null, null, null);
        }

    }

    /**
     * Turns the long-pressed image into a Uri and asks the barcode plugin to recognise it, with
     * mBarcodeListener receiving the outcome. When ImageUtils gives no Uri for a data:image URI,
     * the base64 payload is decoded and written as a JPEG in the image directory under a hashed
     * name, and that file's Uri is used instead. A current window is required.
     */
    private void preHandleBarcode() {
        BdWindow window = this.mWindowWrapper.getCurrentWindow();
        String path = window.getAnchorUrl();
        this.mPathUri = ImageUtils.toUri(path);
        Intent in = new Intent();
        // Only a non-null path is tried as an inline data URI; a null path leaves mPathUri null.
        if (this.mPathUri == null && path != null) {
            String base64Image = this.parseDataUriSchemeForImage(path);
            Bitmap bitmap = base64Image == null ? null : base64ToBitmap(base64Image);
            if (bitmap != null) {
                File file = this.saveBitmapFile(bitmap, UpdateStatistics.getImageDir(this.mContext), Utility.getHashedString("barcode"));
                this.mPathUri = Uri.fromFile(file);
            }
        }

        if (DEBUG) {
            Log.d("BdFrameView", "preHandleBarcode urlStr = " + path + ", pathUri = " + this.mPathUri);
        }

        in.setData(this.mPathUri);
        in.putExtra("category", "BARCODE");
        in.putExtra("from", "13");
        PluginHelper.invokePlugin(this.mContext, "directRecognizeBarcode", in, this.mContext.getPackageName(), null, null, new InvokeListener[]{this.mBarcodeListener});
    }

    /**
     * The first test already requires the kernel switch to be on, so the second clause reduces to
     * the current URL not being white-listed. The item also needs either the anchor URL not yet
     * recorded for the host or the white-list switch turned off. Example: kernel on, manual on,
     * URL not white-listed, anchor recorded and switch on gives false.
     */
    private boolean showAdBlockMenuItem() {
        boolean showAdBlockMenuItem = false;
        if (this.mWindowWrapper.getCurrentWindow() != null && this.mWindowWrapper
                .getCurrentWindow().getAnchorUrl() != null && this.getCurrentUrl() != null) {
            String host = Uri.parse(this.getCurrentUrl()).getHost();
            if (AdBlockManager.isKernelEnabled(this.mContext) && AdBlockManager.isManualEnabled()
                    && (!AdBlockManager.isKernelEnabled(this.mContext)
                    || !AdBlockManager.isInWhiteList(this.mContext, this.getCurrentUrl()))
                    && (!AdBlockManager.containsUrl(host, this.mWindowWrapper.getCurrentWindow().getAnchorUrl())
                    || !AdBlockManager.isWhiteListSwitchOn(this.mContext))) {
                showAdBlockMenuItem = true;
            }
        }

        return showAdBlockMenuItem;
    }

    /**
     * Returns the text after base64, for strings that start with data:image. For example,
     * data:image/png;base64,XYZ gives XYZ. Anything that does not match gives null.
     */
    private String parseDataUriSchemeForImage(String dataUri) {
        if (DEBUG) {
            Log.d("BdFrameView", "dataUri = " + dataUri);
        }

        String base64Data = null;
        if (Pattern.compile("^data:image/*").matcher(dataUri).find()) {
            base64Data = dataUri.substring(dataUri.indexOf("base64,") + "base64,".length());
            if (DEBUG) {
                Log.d("BdFrameView", "base64Data = " + base64Data);
            }
        }

        return base64Data;
    }

    /**
     * Decodes with flag 0 and lets BitmapFactory build the image. decodeByteArray returns null for
     * bytes it cannot decode.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = ByteCodec.decode(base64Data, 0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes a JPEG at quality 100 and closes the stream in finally. I/O errors are only printed,
     * and the same File object is returned in every case.
     */
    public File saveBitmapFile(Bitmap bitmap, String path, String hashedName) {
        File file = new File(path, hashedName);

        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Rebuilds the image menu from the full tertiary list and applies only the device-support
     * check for index 10. Unlike loadMenu, it therefore also includes index 12 and index 13
     * without further conditions.
     */
    final void updateMenuItemForAddBarcode() {
        this.mImagePopMenu.clear();

        for (int i = 0; i < IconResIds.TERTIARY_ICON_INDEXES.length; ++i) {
            if (IconResIds.TERTIARY_ICON_INDEXES[i] != 10 || DeviceUtils.isDeviceSupported(this.mContext
                    .getApplicationContext())) {
                this.mImagePopMenu.addItem(IconResIds.TERTIARY_ICON_INDEXES[i], IconResIds.TERTIARY_ICON_IDS[i],
                        IconResIds.TERTIARY_ICON_RES[i]);
            }
        }

        this.mImagePopMenu.notifyMenuSetChanged();
    }

    /**
     * Takes index 12 out of the image menu before it is shown; updateMenuItemForAddBarcode puts it
     * back.
     */
    private void removeBarcodeMenuItem() {
        if (this.mImagePopMenu.findMenuItem(12) != null) {
            this.mImagePopMenu.removeItem(12);
        }

    }

    /**
     * Recreates all four context menus from IconResIds on every call, so conditions such as the
     * ad-block check are evaluated again each time a menu opens. The window and anchor-image menus
     * leave out index 2 inside LightSearchActivity. The image menu leaves out 12, keeps 10 only on
     * supported devices and keeps 13 only when showAdBlockMenuItem allows it, and the anchor-image
     * menu keeps 13 under the same test. All four share mMenuItemListener.
     */
    private void loadMenu() {
        // The old menus are dropped from the dismissal list before the new ones are built.
        this.mPopMenus.clear();
        this.mWindowPopMenu = new com.baidu.android.ext.widget.menu.ItemContextMenu(this);

        int i;
        for (i = 0; i < IconResIds.PRIMARY_ICON_INDEXES.length; ++i) {
            if (this.mContext == null || !(this.mContext instanceof LightSearchActivity) || IconResIds
                    .PRIMARY_ICON_INDEXES[i] != 2) {
                this.mWindowPopMenu.addItem(IconResIds.PRIMARY_ICON_INDEXES[i], IconResIds.PRIMARY_ICON_IDS[i],
                        IconResIds.PRIMARY_ICON_RES[i]);
            }
        }

        this.mWindowPopMenu.setOnItemClickListener(this.mMenuItemListener);
        this.mPopMenus.add(this.mWindowPopMenu);
        this.mSelectedPopMenu = new com.baidu.android.ext.widget.menu.ItemContextMenu(this);

        for (i = 0; i < IconResIds.SECONDARY_ICON_INDEXES.length; ++i) {
            this.mSelectedPopMenu.addItem(IconResIds.SECONDARY_ICON_INDEXES[i], IconResIds.SECONDARY_ICON_IDS[i],
                    IconResIds.SECONDARY_ICON_RES[i]);
        }

        this.mSelectedPopMenu.setOnItemClickListener(this.mMenuItemListener);
        this.mPopMenus.add(this.mSelectedPopMenu);
        this.mImagePopMenu = new com.baidu.android.ext.widget.menu.ItemContextMenu(this);

        for (i = 0; i < IconResIds.TERTIARY_ICON_INDEXES.length; ++i) {
            if ((IconResIds.TERTIARY_ICON_INDEXES[i] != 10 || DeviceUtils.isDeviceSupported(this.mContext
                    .getApplicationContext())) && IconResIds.TERTIARY_ICON_INDEXES[i] != 12 && (IconResIds
                    .TERTIARY_ICON_INDEXES[i] != 13 || this.showAdBlockMenuItem())) {
                this.mImagePopMenu.addItem(IconResIds.TERTIARY_ICON_INDEXES[i], IconResIds.TERTIARY_ICON_IDS[i],
                        IconResIds.TERTIARY_ICON_RES[i]);
            }
        }

        this.mImagePopMenu.setOnItemClickListener(this.mMenuItemListener);
        this.mPopMenus.add(this.mImagePopMenu);
        this.mAnchorImagePopMenu = new com.baidu.android.ext.widget.menu.ItemContextMenu(this);

        for (i = 0; i < IconResIds.QUINARY_ICON_INDEXES.length; ++i) {
            if ((this.mContext == null || !(this.mContext instanceof LightSearchActivity) || IconResIds
                    .QUINARY_ICON_INDEXES[i] != 2) && (IconResIds.QUINARY_ICON_INDEXES[i] != 13 || this
                    .showAdBlockMenuItem())) {
                this.mAnchorImagePopMenu.addItem(IconResIds.QUINARY_ICON_INDEXES[i], IconResIds.QUINARY_ICON_IDS[i],
                        IconResIds.QUINARY_ICON_RES[i]);
            }
        }

        this.mAnchorImagePopMenu.setOnItemClickListener(this.mMenuItemListener);
        this.mPopMenus.add(this.mAnchorImagePopMenu);
        // Logs a show event when the ad-block entry was offered.
        if (this.showAdBlockMenuItem()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", "tool");
            map.put("type", "show");
            UbcStatistics.onEvent("429", map);
        }
    }

    /**
     * A full reload, so each show method gets freshly built menus.
     */
    private void ensureMenuLoaded() {
        this.loadMenu();
    }

    private void initFuncListener() {
        BottomBarItemListener listener = new BottomBarItemListener(this);
        if (this.mNewToolBar != null) {
            this.mNewToolBar.setItemClickListener(listener);
        }
    }

    @Override
    public void switchToMultiWindow() {
        if (this.mIsShowing) {
            this.mIsShowing = false;
            this.mMainFragment.switchToMultiWindow(FromType.BROWSER);
            List<String> list = new ArrayList<>();
            list.add(this.isInLightAppWindow() ? "1" : "0");
            list.add(this.getType());
            StatisticsHelper.logEventWithList(this.mContext, "010306", list);
        }

    }

    @Override
    public int getMultiWindowCount() {
        // Returns 0 when no browser is set.
        return this.mBrowser != null ? this.mBrowser.getWindowCount() : 0;
    }

    @Override
    public String getType() {
        return "0";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.isInputMethodShowed(MeasureSpec.getSize(heightMeasureSpec))) {
            this.setToolBarVisibility(GONE);
        } else {
            this.setToolBarVisibility(VISIBLE);
        }

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
                int childWidthSpec;
                int childHeightSpec;
                if (childView instanceof BdWindowWrapper) {
                    if (!this.getPreference("fullscreen mode") && !mFullScreenByWise) {
                        childHeightSpec = MeasureSpec.makeMeasureSpec(h - this.getToolBarHeight(),
                                MeasureSpec.EXACTLY);
                    } else {
                        childHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                    }
                    childWidthSpec = widthMeasureSpec;
                } else if (!childView.equals(this.mLoadingView) && !childView.equals(this.mSpeechBtn)) {
                    childWidthSpec = widthMeasureSpec;
                    if (params.height == LayoutParams.MATCH_PARENT) {
                        childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredHeight() - this
                                .getPaddingTop() - this.getPaddingBottom() - params.topMargin - params
                                .bottomMargin), MeasureSpec.EXACTLY);
                    } else {
                        childHeightSpec = getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this
                                .getPaddingBottom() + params.topMargin + params.bottomMargin, params.height);
                    }
                } else {
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredWidth() -
                                this.getPaddingLeft() - this.getPaddingRight() - params.leftMargin - params
                                        .rightMargin), MeasureSpec.EXACTLY);
                    } else {
                        childWidthSpec = getChildMeasureSpec(widthMeasureSpec, this.getPaddingLeft() + this
                                .getPaddingRight() + params.leftMargin + params.rightMargin, params.width);
                    }

                    if (params.height == LayoutParams.MATCH_PARENT) {
                        childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredHeight() - this
                                .getPaddingTop() - this.getPaddingBottom() - params.topMargin - params
                                .bottomMargin), MeasureSpec.EXACTLY);
                    } else {
                        childHeightSpec = getChildMeasureSpec(heightMeasureSpec, this.getPaddingTop() + this
                                .getPaddingBottom() + params.topMargin + params.bottomMargin, params.height);
                    }
                }

                childView.measure(childWidthSpec, childHeightSpec);
            }
        }

        // The frame always takes the exact sizes from the specs.
        this.setMeasuredDimension(w, h);
    }

    @Override
    public void nightModeSwitch(boolean night) {
        WebkitKernelPlugin.setNightMode(this.mContext, night);
        this.updateUIForNight();
    }

    public boolean isCurrentNightMode() {
        return WebkitKernelPlugin.isNightMode(this.mContext);
    }

    /**
     * Reveals the bars. The floating search box slides down from one box height above to 0; in
     * embedded mode the current window's style is instead marked fully changed and applied again.
     * The tool bar, and an attached mini player, slides from its own height to its height minus
     * mToolbarHeight (144 to 0 when the two are equal), and a showing recommend view moves up by
     * one tool bar height. FullScreenAnimationListener receives isPlayAnim.
     */
    final void showSearchboxAnim(boolean isPlayAnim) {
        TranslateAnimation animSearchbox;
        if (this.mSearchbox != null) {
            animSearchbox = new TranslateAnimation(0.0F, 0.0F, (float) (-this.mSearchbox.getHeight()), 0.0F);
            animSearchbox.setDuration((long) this.mFullScreenAnimDuration);
            animSearchbox.setInterpolator(new DecelerateInterpolator());
            this.mSearchbox.startAnimation(animSearchbox);
        } else if (useEmbededTitleBarApi()) {
            this.getCurrentWindow().getSearchBoxInfo().markAllChanged();
            requestUpdateSearchBoxState(getCurrentWindow());
        }

        animSearchbox = new TranslateAnimation(0.0F, 0.0F, (float) this.mNewToolBar.getHeight(), (float) (this
                .mNewToolBar.getHeight() - this.mToolbarHeight));
        animSearchbox.setDuration((long) this.mFullScreenAnimDuration);
        animSearchbox.setInterpolator(new DecelerateInterpolator());
        animSearchbox.setAnimationListener(new FullScreenAnimationListener(this, isPlayAnim));
        if (MiniPlayerView.getInstance().isAttachedTo(this)) {
            MiniPlayerView.getInstance().startAnimation(animSearchbox);
        }

        this.mNewToolBar.startAnimation(animSearchbox);
        if (this.isRecommendViewShowing()) {
            TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (0 - this.mToolbarHeight));
            anim.setAnimationListener(new RecommendShowAnimListener(this));
            anim.setDuration((long) this.mFullScreenAnimDuration);
            anim.setInterpolator(new DecelerateInterpolator());
            this.mRecommendView.startAnimation(anim);
        }

    }

    /**
     * Mirror of showSearchboxAnim. The search box slides up by its height, or in embedded mode the
     * title bar is detached. The tool bar slides from its height minus mToolbarHeight to its full
     * height (0 to 144 when equal), an attached mini player moves from minus that height to 0, and
     * a showing recommend view moves down one tool bar height.
     */
    private void exitSearchboxAnim() {
        TranslateAnimation animSearchbox;
        if (this.mSearchbox != null) {
            animSearchbox = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-this.mSearchbox.getHeight()));
            animSearchbox.setDuration((long) this.mFullScreenAnimDuration);
            animSearchbox.setInterpolator(new DecelerateInterpolator());
            this.mSearchbox.startAnimation(animSearchbox);
        } else if (useEmbededTitleBarApi()) {
            this.setEmbeddedTitleBar(this.getCurrentWindow(), null, 0);
        }

        animSearchbox = new TranslateAnimation(0.0F, 0.0F, (float) (this.mNewToolBar.getHeight() - this
                .mToolbarHeight), (float) this.mNewToolBar.getHeight());
        animSearchbox.setDuration((long) this.mFullScreenAnimDuration);
        animSearchbox.setInterpolator(new DecelerateInterpolator());
        TranslateAnimation animMiniplayer = new TranslateAnimation(0.0F, 0.0F, (float) (-this.mNewToolBar.getHeight
                ()), (float) (this.mNewToolBar.getHeight() - this.mToolbarHeight));
        animMiniplayer.setDuration((long) this.mFullScreenAnimDuration);
        animMiniplayer.setInterpolator(new DecelerateInterpolator());
        if (MiniPlayerView.getInstance().isAttachedTo(this)) {
            MiniPlayerView.getInstance().startAnimation(animMiniplayer);
        }

        this.mNewToolBar.startAnimation(animSearchbox);
        if (this.isRecommendViewShowing()) {
            TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) this.mToolbarHeight);
            anim.setDuration((long) this.mFullScreenAnimDuration);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setAnimationListener(new RecommendHideAnimListener(this));
            this.mRecommendView.startAnimation(anim);
        }

    }

    @Override
    public void fullScreenSwitchWithAnim(boolean isForce) {
        for (int i = 0; i < this.mWindowWrapper.getWindowSize(); i++) {
            BdWindow window = this.mWindowWrapper.getWindowAt(i);
            window.setFullScreenFloatViewVisible(GONE);
        }

        setIsShowSearchbox(false);
        if (!this.getPreference("fullscreen mode")) {
            this.setPreference("fullscreen mode", true);
            this.exitSearchboxAnim();
            if (SafeUrlManager.isSecurityWebEnabled()) {
                SafeUrlManager.getInstance().dismissPopup();
            }
        } else {
            if (!isForce) {
                this.animUnderFullScreen(true);
            }

            this.setPreference("fullscreen mode", false);
        }

        this.requestLayout();
    }

    /**
     * Only acts in manual full-screen and only when upward differs from the current reveal state,
     * so repeated calls are ignored. Under page full-screen only the flag changes. upward=true
     * shows the search box and tool bar and hides the button; false slides them away, shows the
     * button and hides any safe-URL popup.
     */
    public void animUnderFullScreen(boolean upward) {
        // 网页全屏模式，进行切换
        if (this.getPreference("fullscreen mode") && upward != mIsShowSearchbox) {
            setIsShowSearchbox(upward);
            if (!mFullScreenByWise) {
                if (mIsShowSearchbox) {
                    if (this.mSearchbox != null) {
                        this.mSearchbox.setVisibility(View.VISIBLE);
                    }

                    // 4 is View.INVISIBLE, so the button keeps its place in layout while hidden.
                    this.mFullScreenBtn.setVisibility(4);
                    this.setToolBarVisibility(VISIBLE);
                    this.showSearchboxAnim(false);
                } else {
                    this.exitSearchboxAnim();
                    if (this.mSearchbox != null) {
                        this.mSearchbox.setVisibility(4);
                    }

                    this.mFullScreenBtn.setVisibility(View.VISIBLE);
                    this.setToolBarVisibility(4);
                    if (SafeUrlManager.isSecurityWebEnabled()) {
                        SafeUrlManager.getInstance().dismissPopup();
                    }
                }
            }

        }
    }

    private void setToolBarVisibility(int toolBarVisibility) {
        this.mNewToolBar.setVisibility(toolBarVisibility);
    }

    /**
     * Stacked layout used outside full-screen. It hides both full-screen views and puts the search
     * box at mSearchBoxTop, the wrapper from 0 down to its measured height, and the tool bar at
     * the bottom. The recommend view, ad-block bar and mini player each sit directly above the
     * tool bar. Example: height 1920, tool bar 144 and recommend view 200 place the recommend view
     * from 1576 to 1776.
     */
    private void layoutOrder() {
        if (this.mSearchbox != null) {
            this.mSearchbox.setVisibility(View.VISIBLE);
        }

        this.mFullScreenBtn.setVisibility(GONE);
        this.mFullScreenOrbit.setVisibility(GONE);
        this.getChildCount();
        int curPosY = this.mSearchBoxTop;
        if (this.mSearchbox != null) {
            this.mSearchbox.layout(0, curPosY, this.mSearchbox.getMeasuredWidth(), curPosY + this.mSearchbox
                    .getMeasuredHeight());
        }

        this.mWindowWrapper.layout(0, 0, this.mWindowWrapper.getMeasuredWidth(), 0 + this.mWindowWrapper
                .getMeasuredHeight());
        curPosY = this.getHeight() - this.mNewToolBar.getMeasuredHeight();
        this.mNewToolBar.layout(0, curPosY, this.mNewToolBar.getMeasuredWidth(), curPosY + this.mNewToolBar
                .getMeasuredHeight());
        if (mRecommendView != null) {
            this.mRecommendView.layout(0, this.getHeight() - this.mToolbarHeight - this.mRecommendView
                    .getMeasuredHeight(), this.getMeasuredWidth(), this.getHeight() - this.mToolbarHeight);
        }

        if (mAdBlockWindow != null) {
            this.mAdBlockWindow.layout(0, this.getHeight() - this.mToolbarHeight - this.mAdBlockWindow
                    .getMeasuredHeight(), this.getMeasuredWidth(), this.getHeight() - this.mToolbarHeight);
        }

        if (MiniPlayerView.getInstance().isAttachedTo(this)) {
            MiniPlayerView.getInstance().layout(0, this.getHeight() - this.mToolbarHeight - this.mMiniPlayerHeight,
                    this.getMeasuredWidth(), this.getHeight() - this.mToolbarHeight);
        }

    }

    /**
     * Overlapping layout used in full-screen. The web area runs from the search box bottom to the
     * frame bottom, and the bars float over it. Positions use the current getHeight and getWidth
     * and each child's current height, not the measured sizes.
     */
    private void layoutOverlap() {
        // Shows and enables the button again after layoutOrder set it GONE, except under page
        // full-screen.
        if (this.mFullScreenBtn.getVisibility() == GONE && !mFullScreenByWise) {
            this.mFullScreenBtn.setEnabled(true);
            this.mFullScreenBtn.setVisibility(View.VISIBLE);
        }

        int childCount = this.getChildCount();
        int curPosY = 0;

        for (int i = 0; i < childCount; ++i) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() != GONE) {
                int childViewHeight = childView.getHeight();
                if (childView.equals(this.mSearchbox)) {
                    childView.layout(0, curPosY, this.getWidth(), curPosY + childViewHeight);
                    curPosY += childViewHeight;
                } else if (childView.equals(this.mToolbarShadow)) {
                    childView.layout(0, this.getHeight() - this.mToolbarHeight - this.mToolBarShadowDis, this.getWidth
                            (), this.getHeight() - this.mToolbarHeight);
                } else if (childView.equals(this.mNewToolBar)) {
                    childView.layout(0, this.getHeight() - this.mToolbarHeight, this.getWidth(), this.getHeight());
                } else if (childView.equals(this.mSpeaker)) {
                    childView.layout(0, this.getHeight() - this.mToolbarHeight, this.getWidth(), this.getHeight());
                } else if (childView instanceof BdWindowWrapper) {
                    childView.layout(0, curPosY, this.getWidth(), this.getHeight());
                } else if (childView.equals(this.mFullScreenBtn)) {
                    // With a mini player attached, the button sits above both the player and the
                    // tool bar space. Example: height 1920, bottom offset 60, player 120 and tool
                    // bar 144 give a bottom of 1596, or 1860 without the player. Width 1080 with
                    // right offset 40 gives a right edge of 1040, so a 120 button spans 920 to
                    // 1040.
                    if (MiniPlayerView.getInstance().isAttachedTo(this)) {
                        this.mFullScreenBtnBottom = this.getHeight() - this.mFullScreenBtnBottomOffset - this
                                .mMiniPlayerHeight - this.mToolbarHeight;
                    } else {
                        this.mFullScreenBtnBottom = this.getHeight() - this.mFullScreenBtnBottomOffset;
                    }

                    this.mFullScreenBtnRight = this.getWidth() - this.mFullScreenBtnRightOffset;
                    childView.layout(this.mFullScreenBtnRight - this.mFullScreenBtnHeight, this.mFullScreenBtnBottom -
                            this.mFullScreenBtnHeight, this.mFullScreenBtnRight, this.mFullScreenBtnBottom);
                } else if (childView.equals(this.mFullScreenOrbit)) {
                    // The orbit is centred horizontally on the button and ends half a button above
                    // the button's bottom. Example: right 1040, button 120, orbit width 80 and
                    // height 300, bottom 1860 give x from 940 to 1020 and y from 1500 to 1800.
                    childView.layout(this.mFullScreenBtnRight - (this.mFullScreenBtnHeight - this.mFullScreenOrbitWidth)
                            / 2 - this.mFullScreenOrbitWidth, this.mFullScreenBtnBottom - this.mFullScreenOrbitHeight -
                            this.mFullScreenBtnHeight / 2, this.mFullScreenBtnRight - (this.mFullScreenBtnHeight - this
                            .mFullScreenOrbitWidth) / 2, this.mFullScreenBtnBottom - this.mFullScreenBtnHeight / 2);
                } else if (childView.equals(this.mSpeechBtn)) {
                    childView.layout((this.getWidth() - childView.getWidth()) / 2, this.getHeight() - childView
                            .getHeight(), (this.getWidth() + childView.getWidth()) / 2, this.getHeight());
                } else if (childView instanceof ImageView) {
                    childView.layout(0, curPosY, this.getWidth(), curPosY + childViewHeight);
                } else if (this.mRecommendView != null && childView.equals(this.mRecommendView)) {
                    if (mIsShowSearchbox) {
                        childView.layout(0, this.getHeight() - this.mToolbarHeight - this.mRecommendView.getHeight(),
                                this.getWidth(), this.getHeight() - this.mToolbarHeight);
                    } else {
                        childView.layout(0, this.getHeight() - this.mRecommendView.getHeight(), this.getWidth(), this
                                .getHeight());
                    }
                } else if (this.mAdBlockWindow != null && childView.equals(this.mAdBlockWindow)) {
                    if (mIsShowSearchbox) {
                        childView.layout(0, this.getHeight() - this.mToolbarHeight - this.mAdBlockWindow.getHeight(),
                                this.getWidth(), this.getHeight() - this.mToolbarHeight);
                    } else {
                        childView.layout(0, this.getHeight() - this.mAdBlockWindow.getHeight(), this.getWidth(), this
                                .getHeight());
                    }
                } else if (this.mToastView == null || !this.mToastView.equals(childView)) {
                    if (childView == MiniPlayerView.getInstance()) {
                        if (mIsShowSearchbox) {
                            MiniPlayerView.getInstance().layout(0, this.getHeight() - this.mMiniPlayerHeight - this
                                            .mToolbarHeight, this.getWidth(),
                                    this.getHeight() - this.mToolbarHeight);
                        } else {
                            MiniPlayerView.getInstance().layout(0, this.getHeight() - this.mMiniPlayerHeight, this
                                    .getWidth(), this.getHeight());
                        }
                    } else {
                        // Any other child fills from curPosY down to the top of a visible tool
                        // bar.
                        childView.layout(0, curPosY, this.getWidth(), this.getHeight() - this.getToolBarHeight());
                    }
                }
            }
        }

        // Finally sets visibility to match the reveal state. With the bars hidden, the button is
        // shown along with the first-use tip, except under page-only full-screen, where the button
        // is GONE.
        if (mIsShowSearchbox && !mFullScreenByWise) {
            if (this.mSearchbox != null) {
                this.mSearchbox.setVisibility(View.VISIBLE);
            }

            this.mFullScreenBtn.setVisibility(4);
            this.setToolBarVisibility(VISIBLE);
        } else {
            if (this.mSearchbox != null) {
                this.mSearchbox.setVisibility(4);
            }

            if (mFullScreenByWise && !this.getPreference("fullscreen mode")) {
                this.mFullScreenBtn.setVisibility(GONE);
            } else {
                this.mFullScreenBtn.setVisibility(View.VISIBLE);
                this.showFullScreenPopupTips();
            }

            this.setToolBarVisibility(4);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.mKeyboardRunnable == null) {
            this.mKeyboardRunnable = new KeyboardHeightChecker(this);
        }

        this.post(this.mKeyboardRunnable);
        if (!useEmbededTitleBarApi()) {
            mNotFullScreenWindowHeight = this.getHeight() - this.getToolBarHeight() - this.mSearchbox
                    .getMeasuredHeight();
        } else {
            mNotFullScreenWindowHeight = this.getHeight() - this.getToolBarHeight();
        }

        if (!this.getPreference("fullscreen mode") && !mFullScreenByWise) {
            this.layoutOrder();
        } else {
            this.layoutOverlap();
        }

    }

    /**
     * Treats the keyboard as shown when the given bottom plus 15% of the visible frame height
     * still falls short of the root bottom measured from the frame top. Example: a visible height
     * of 1800 gives 270, and with root bottom 1920 and frame top 60 the limit is 1860. A bottom of
     * 1000 (1270 < 1860) means shown; 1700 (1970) means not.
     */
    final boolean isInputMethodShowed(int bottomPosY) {
        View rootView = this.getRootView();
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int minH = (int) (0.15F * (float) r.height());
        return bottomPosY + minH < rootView.getBottom() - r.top;
    }

    /**
     * Calls for windows that are not current are ignored, so only the visible window drives the
     * search box.
     */
    public void updateSearchboxLayout(BdWindow window) {
        if (window == this.mWindowWrapper.getCurrentWindow()) {
            this.getCurrentSearchbox().loadSearchBoxStateInfo(window.getSearchBoxStateInfo());
        }

    }

    /**
     * Applies the current window's SearchBoxStyle to the search box. A style object different from
     * the last one seen has all its flags marked so it is applied in full. Only if something
     * changed is the top stored and the floating box moved by the difference (top 0 to 48 moves it
     * by 48). The embedded title bar is then attached or detached by full-screen state with its
     * height in dip, the style is applied and the flags are cleared.
     */
    public void requestUpdateSearchBoxState(BdWindow window) {
        if (window == this.getCurrentWindow()) {
            SimpleFloatSearchBoxLayout.SearchBoxStyle info = window.getSearchBoxInfo();
            if ((this.mSeachBoxInfoRef == null ? null : this.mSeachBoxInfoRef.get()) != info) {
                this.mSeachBoxInfoRef = new WeakReference<>(info);
                info.markAllChanged();
            }

            if (!info.hasNoChanges()) {
                mSearchBoxTop = info.getTop();
                if (!useEmbededTitleBarApi() && this.mSearchbox != null) {
                    int top = this.mSearchbox.getTop();
                    int moveSize = info.getTop() - top;
                    if (moveSize != 0) {
                        this.mSearchbox.offsetTopAndBottom(moveSize);
                        this.invalidate();
                    }
                }

                if (useEmbededTitleBarApi()) {
                    // Detaches in manual full-screen with hidden bars or in page full-screen, and
                    // attaches otherwise.
                    if (this.getPreference("fullscreen mode") && !mIsShowSearchbox || mFullScreenByWise) {
                        this.setEmbeddedTitleBar(this.getCurrentWindow(), null, 0);
                    } else {
                        SimpleFloatSearchBoxLayout currentSearchbox = this.getCurrentSearchbox();
                        this.setEmbeddedTitleBar(this.getCurrentWindow(), currentSearchbox, Utility.px2dip(this
                                .getContext(), info.getHeight()));
                    }
                }

                if (this.getCurrentSearchbox() != null) {
                    this.getCurrentSearchbox().applyStyle(info);
                }

                info.clearChangeFlags();
            }

        }
    }

    public void setVoiceViewScrolledUp() {
        if (this.getCurrentSearchbox() != null) {
            this.getCurrentSearchbox().setVoiceViewScrolledUp();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProgress = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mVoiceSearchMiddleWare != null && this.mVoiceSearchMiddleWare.onBackPressed()) {
                return isProgress;
            }

            if (event.getRepeatCount() == 0) {
                dismissAdFlowView();

                if (mNewToolMenu != null && mNewToolMenu.isShowing()) {
                    mNewToolMenu.dismiss();
                    return isProgress;
                }

                ComponentRegistry.registered.getBottomBarManager().reportBack("206", "browser", "key");
                BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
                if (currentWindow != null && currentWindow.onKeyDown(keyCode, event)) {
                    return isProgress;
                }

                if (currentWindow != null && currentWindow.getBackWindow() != null && this.mWindowWrapper
                        .getWindowSize() > 1) {
                    this.closeWindow(currentWindow, true);
                    return isProgress;
                }

                // keyCode is already KEYCODE_BACK here. The mode is reset in either case, and the
                // task is cleared only when that was requested.
                if (FastSearchUtils.isFastSearchMode() && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (FastSearchUtils.isNeedClearTask()) {
                        FastSearchUtils.reset();
                        BaseActivity.clearTask();
                        return isProgress;
                    }

                    FastSearchUtils.reset();
                }
                if (currentWindow != null && currentWindow.isBackToLauncher && getContext() instanceof MainActivity) {
                    return ((MainActivity) this.getContext()).handleExitBackPress();
                }
                this.mMainFragment.finishBrowserState();
                this.closeWindow(currentWindow);
                return isProgress;
            }
        }

        isProgress = super.onKeyDown(keyCode, event);
        return isProgress;
    }

    /**
     * The search box top is recorded, and the safe-URL popup hidden, only on the change into page
     * full-screen. The static flag is then stored, the embedded title bar is detached while the
     * flag is on, and a layout pass chooses the new arrangement.
     */
    public void setFullScreenByWise(boolean isFullScreen) {
        if (isFullScreen && mFullScreenByWise != isFullScreen) {
            if (this.mSearchbox != null) {
                mHeaderTop = this.mSearchbox.getTop();
            }
            if (SafeUrlManager.isSecurityWebEnabled()) {
                SafeUrlManager.getInstance().dismissPopup();
            }
        }

        mFullScreenByWise = isFullScreen;
        if (useEmbededTitleBarApi() && BdFrameView.mFullScreenByWise) {
            this.setEmbeddedTitleBar(this.mWindowWrapper.getCurrentWindow(), null, 0);
        }

        this.requestLayout();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isProgress = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (!mFullScreenByWise) {
                    if (this.mNewToolBar.getVisibility() != VISIBLE) {
                        this.animUnderFullScreen(true);
                    }

                    this.showBrowserMenu();
                    if (this.mNewToolMenu != null) {
                        this.mNewToolMenu.setOnKeyListener(new FrameKeyListener(this));
                    }

                    break;
                }
            default:
                isProgress = false;
        }

        return !isProgress ? super.onKeyUp(keyCode, event) : isProgress;
    }

    final void hideWebViewSelectionMode() {
        BdWindow window = this.mWindowWrapper.getCurrentWindow();
        if (window != null) {
            BdExploreView view = window.getExploreView();
            if (view != null) {
                view.doSelectionCancel();
            }
        }
    }

    /**
     * Navigation order: page history, then closing into the back window, then leaving the browser.
     * Fast-search mode is switched off and may clear the whole task. A launcher-bound window in
     * MainActivity lets the activity handle the exit or else finishes it; otherwise the browser
     * state ends and the window closes. The progress state is refreshed for the window that is
     * current afterwards, except on the early returns. With no current window, only the
     * fast-search reset happens.
     */
    public void goBack() {
        BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
        if (currentWindow == null) {
            if (FastSearchUtils.isFastSearchMode()) {
                if (FastSearchUtils.isNeedClearTask()) {
                    BaseActivity.clearTask();
                }

                FastSearchUtils.reset();
            }
        } else {
            if (currentWindow.canGoBack()) {
                currentWindow.goBack();
            } else if (currentWindow.getBackWindow() != null) {
                this.closeWindow(currentWindow, true);
            } else {
                if (FastSearchUtils.isFastSearchMode()) {
                    FastSearchUtils.setFastSearchMode(false);
                    if (FastSearchUtils.isNeedClearTask()) {
                        FastSearchUtils.setNeedClearTask(false);
                        BaseActivity.clearTask();
                        return;
                    }
                }

                if (DEBUG) {
                    Log.e("BdFrameView", "can\'t goBack, current url is:" + this.mWindowWrapper.getCurrentWindow()
                            .getUrl());
                }
                if (currentWindow != null && currentWindow.isBackToLauncher && this.getContext() instanceof
                        MainActivity) {
                    MainActivity activity = (MainActivity) this.getContext();
                    if (!activity.handleExitBackPress()) {
                        activity.finish();
                    }

                    return;
                } else {
                    this.mMainFragment.finishBrowserState();
                    this.closeWindow(currentWindow);
                }
            }

            this.updateState(this.mWindowWrapper.getCurrentWindow());
        }

    }

    public void goForward() {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            this.mWindowWrapper.getCurrentWindow().goForward();
            this.updateState(this.mWindowWrapper.getCurrentWindow());
        }

    }

    public boolean canGoForward() {
        return this.mWindowWrapper.getCurrentWindow() != null ? this.mWindowWrapper.getCurrentWindow().canGoForward()
                : false;
    }

    public boolean canGoBack() {
        return this.mWindowWrapper.getCurrentWindow() != null ? this.mWindowWrapper.getCurrentWindow().canGoBack() :
                false;
    }

    @Override
    public void loadJavaScript(String javaScript) {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            this.mWindowWrapper.getCurrentWindow().loadJavaScript(javaScript);
        }

    }

    @Override
    public String getUrl() {
        return this.mWindowWrapper.getCurrentWindow() == null ? null : this.mWindowWrapper.getCurrentWindow()
                .getUrl();
    }

    public String getCurrentUrl() {
        return this.mWindowWrapper.getCurrentWindow() == null ? null : this.mWindowWrapper.getCurrentWindow()
                .getCurrentUrl();
    }

    @Override
    public String getTitle() {
        return this.mWindowWrapper.getCurrentWindow() == null ? null : this.mWindowWrapper.getCurrentWindow()
                .getTitle();
    }

    public int getViewHeight() {
        return this.getHeight();
    }

    public List<BdWindow> getWindowList() {
        return this.mWindowWrapper.getWindowList();
    }

    /**
     * GONE counts as 0, while VISIBLE and INVISIBLE both count the full mToolbarHeight.
     */
    private int getToolBarHeight() {
        return this.mNewToolBar.getVisibility() == GONE ? 0 : this.mToolbarHeight;
    }

    /**
     * Bounds of the window wrapper in this view's coordinates, taken from its last layout.
     */
    public Rect getBrowserArea() {
        Rect r = new Rect();
        r.left = this.mWindowWrapper.getLeft();
        r.right = this.mWindowWrapper.getRight();
        r.top = this.mWindowWrapper.getTop();
        r.bottom = this.mWindowWrapper.getBottom();
        return r;
    }

    public BdWindow getCurrentWindow() {
        return this.mWindowWrapper.getCurrentWindow();
    }

    /**
     * updateProgressBar passes false while a page loads and true otherwise; the call is skipped
     * without a tool bar.
     */
    final void updateToolbarRefrseshAndCancel(boolean isShowRefresh) {
        if (this.mNewToolBar != null) {
            this.mNewToolBar.setRefreshVisible(isShowRefresh);
        }

    }

    public void reload() {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            this.mWindowWrapper.getCurrentWindow().reload();
        }

    }

    /**
     * Only stops a window that shows its loading icon, then resets the progress bar and refreshes
     * the state.
     */
    public void stopLoading() {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            if (this.mWindowWrapper.getCurrentWindow().isShowLoadingIcon()) {
                this.mWindowWrapper.getCurrentWindow().stopLoading();
                if (this.getCurrentProgressBar() != null) {
                    this.getCurrentProgressBar().reset();
                }

                this.updateState(this.mWindowWrapper.getCurrentWindow());
            }
        }
    }

    public void clearHistory() {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            this.mWindowWrapper.getCurrentWindow().clearHistory();
        }

    }

    public void freeMemory() {
        this.mWindowWrapper.freeMemory();
    }

    public void addWebViewTitle(View title) {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            this.mWindowWrapper.getCurrentWindow().setEmbeddedTitleBar(title);
        }

    }

    public SimpleFloatSearchBoxLayout getSearchbox() {
        return this.getCurrentSearchbox();
    }

    public View getBottomBar() {
        return this.mNewToolBar;
    }

    public Browser getBrowser() {
        return this.mBrowser;
    }

    /**
     * Must run before onResume and back handling, since both references are used there. It also
     * sets up the voice entry, which needs mNewToolBar from init.
     */
    public void setBrowser(Browser browser, MainPageHost mainFragment) {
        this.mBrowser = browser;
        this.mMainFragment = mainFragment;
        this.initVoiceEntry();
    }

    /**
     * Only when the voice entry is enabled: creates the voice middleware and a result-page mic
     * controller, adds the mic frame to the tool bar and matches its skin to night mode. Otherwise
     * mVoiceSearchMiddleWare and mMicrophoneController stay null, and the back key and night
     * repaint skip them.
     */
    private void initVoiceEntry() {
        if (VoiceSearchParams.isVoiceEntryNeedShow()) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("voiceFrom", "searchResult");
            this.mVoiceSearchMiddleWare = VoiceSearchManager.getInstance().createSmallUpScreenFragmentController
                    (this.getContext(), VoiceSearchParams.buildSourceParams("searchbox"), this);
            this.mMicrophoneController = new ResultPageController(this.getContext(), this.mVoiceSearchMiddleWare,
                    paramsMap);
            this.mMicrophoneController.setMicViewListener(this);
            this.mSpeechBtn = this.mMicrophoneController.getMicFrame();
            this.mNewToolBar.addVoiceView(this.mSpeechBtn);
            if (WebkitKernelPlugin.isNightMode(this.mContext)) {
                this.mMicrophoneController.switchToNightSkin();
            } else {
                this.mMicrophoneController.switchToDefaultSkin();
            }

        }
    }

    public void showSelectedPopMenu() {
        this.ensureMenuLoaded();
        this.mSelectedPopMenu.show();
    }

    public void showWindowPopMenu() {
        this.ensureMenuLoaded();
        this.mWindowPopMenu.show();
    }

    /**
     * The barcode item is removed before the menu shows. preHandleBarcode then starts recognition
     * while the menu is open, and updateMenuItemForAddBarcode can add the item back.
     */
    public void showImagePopMenu() {
        this.ensureMenuLoaded();
        this.removeBarcodeMenuItem();
        this.mImagePopMenu.show();
        this.preHandleBarcode();
    }

    public void showAnchorImagePopMenu() {
        this.ensureMenuLoaded();
        this.mAnchorImagePopMenu.show();
    }

    /**
     * Only the current window updates the progress bar.
     */
    public void updateState(BdWindow window) {
        if (window != null && window.equals(this.mWindowWrapper.getCurrentWindow()) && this.mWindowWrapper
                .getCurrentWindow() != null) {
            this.updateProgressBar(window, true);
        }

    }

    /**
     * On the home page the bar is reset. Otherwise progress 100 finishes it, a bar at 0 with a
     * page between 1 and 99 starts, and a bar ahead of the page (bar 60, page 30) restarts. The
     * bar then takes the value, becomes visible mid-load or resets at 0, and the tool bar shows
     * cancel while 0 < progress < 100 and refresh otherwise.
     */
    public void updateProgressBar(BdWindow window, boolean animation) {
        if (window != null && window == this.mWindowWrapper.getCurrentWindow()) {
            EfficientProgressBar pb = this.getCurrentProgressBar();
            if (pb != null) {
                if (this.mMainFragment.isHome()) {
                    pb.reset();
                } else {
                    int progress = this.mWindowWrapper.getCurrentWindow().getCurrentPageProgerss();
                    int loadingProgress = pb.getRealProgress();
                    if (progress == 100) {
                        pb.finishProgress(animation);
                    } else if (loadingProgress == 0 && progress != 0 && progress != 100) {
                        pb.start();
                    } else if (loadingProgress > progress && loadingProgress > 0) {
                        pb.start();
                    }

                    pb.setProgress(progress);
                    int visibility = pb.getVisibility();
                    if (progress != 0 && progress != 100 && visibility != VISIBLE) {
                        pb.setVisibility(VISIBLE);
                    } else if (progress == 0 && visibility == VISIBLE) {
                        pb.reset();
                    }

                    progress = this.mWindowWrapper.getCurrentWindow().getCurrentPageProgerss();
                    if (progress > 0 && progress < 100) {
                        this.updateToolbarRefrseshAndCancel(false);
                    } else {
                        this.updateToolbarRefrseshAndCancel(true);
                    }
                }
            }
        }
    }

    public void onCreateTabMax() {
    }

    /**
     * Switches without animation when a window exists at that index; the state is refreshed in
     * either case.
     */
    @Override
    public void onTabSelected(int position) {
        BdWindow window = this.mWindowWrapper.getWindowAt(position);
        if (window != null) {
            this.mWindowWrapper.switchWindowAndNotify(window, WindowSwitchAnimation.NONE);
        }

        this.updateState(this.mWindowWrapper.getCurrentWindow());
    }

    public void onDownloadStart(String url, String ua, String file, String mime, long size) {
        this.mBrowser.onDownloadStart(url, ua, file, mime, size);
    }

    final void onDownloadStartNoStream(String url, String ua, String file, String mime, long size) {
        this.mBrowser.onDownloadStartNoStream(url, ua, file, mime, size);
    }

    public void onSelectionSearch(String content) {
        this.mBrowser.onSelectionSearch(content);
        StatisticsHelper.logEvent(this.mContext, "010320");
    }

    public void closeSelectedMenu() {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            this.mWindowWrapper.getCurrentWindow().closeSelectedMenu();
        }

    }

    /**
     * Creates a new window and sets its URL from QuickConfig new_window_url, falling back to
     * INITIAL_PAGE_URL.
     */
    @Override
    public BdWindow onCreateWindow(int max) {
        BdWindow window = this.mWindowWrapper.createWindow(true, null);
        window.setUrlForNewWindow(QuickConfig.getInstance().getString("new_window_url",
                INITIAL_PAGE_URL));
        return window;
    }

    @Override
    public void onCloseTab(BdWindow window) {
        if (this.mWindowWrapper.getWindowSize() > 0) {
            this.closeWindow(window, false);
        }

    }

    public void closeWindow(BdWindow window, boolean isUpdateState) {
        this.mWindowWrapper.closeWindow(window, isUpdateState);
    }

    public void closeWindow(BdWindow window) {
        this.mWindowWrapper.closeWindow(window);
    }

    /**
     * Releases the windows, then notifies and clears the loading listeners so none of them keeps
     * waiting.
     */
    public void release() {
        this.mWindowWrapper.release();
        if (this.mLoadingViewHidedListeners != null) {
            this.notifyAllLoadingViewHidedListeners();
            this.mLoadingViewHidedListeners.clear();
        }

    }

    /**
     * Pauses the current window after hiding a custom view it shows, and marks the frame hidden.
     * Cookie sync and platform notifications stop only when the webkit kernel is ready. Menus and
     * tips are dismissed, TTS is stopped, safe-URL listeners are cleared and the account state is
     * synced. unregistCallMusicPlayer drops all RxBus subscriptions, so the content ones are
     * subscribed again while the view is still attached.
     */
    public void onPause() {
        if (DEBUG) {
            Log.i("BdFrameView", "BdFrameView onPause");
        }

        BdWindow curWindow = this.mWindowWrapper.getCurrentWindow();
        if (curWindow != null && curWindow.getExploreView().isCustomViewShowing()) {
            curWindow.getExploreView().hideCustomView();
        }

        if (curWindow != null) {
            curWindow.onPause();
        }

        this.mIsShowing = false;
        if (SearchBoxInitHelper.getInstance(this.getContext()).isWebkitInited() && WebkitKernelPlugin.getInstance
                (this.getContext()).isAvailable()) {
            BCookieSyncManager.getInstance().stopSync();
            BWebView.disablePlatformNotifications();
        }

        for (com.baidu.android.ext.widget.menu.ItemContextMenu menu : this.mPopMenus) {
            menu.dismiss();
        }

        this.dismissFullScreenPopupTips();
        this.dismissNightModePopupTips();
        this.mNewTipsUiHandler.unregister();
        this.onPauseStopTts();
        if (SafeUrlManager.isSecurityWebEnabled()) {
            SafeUrlManager.getInstance().clearListener();
        }

        BoxSapiAccountSync.getInstance(this.mContext).syncCheck();
        this.unregistCallMusicPlayer();
        if (this.getWindowToken() != null) {
            subscribeContentEvents();
        }
    }

    public void onBrowserCreate() {
    }

    /**
     * The night-mode tip shows only when the frame is on screen and shouldShowNightModeTips
     * passes; H5 timing is logged in every case.
     */
    public void onWebUrlLoadFinish(final BdWindow window, final String url) {
        if (this.shouldShowNightModeTips()) {
            if (this.isShown()) {
                this.showNightModePopupTips();
            }
        }
        this.logHtml5Timing(window, url);
    }

    /**
     * Posts LoadJavaScriptRunnable for URLs that H5TimingConfig lists, on ICS and later. A null
     * window or an empty URL is skipped.
     */
    private void logHtml5Timing(BdWindow w, String url) {
        if (w != null && !TextUtils.isEmpty(url)) {
            if (APIUtils.hasICS() && H5TimingConfig.getInstance(this.getContext())
                    .isTimingUrl(url)) {
                this.post(new LoadJavaScriptRunnable(this, w));
            }

        }
    }

    /**
     * Before the initial UI has been reported ready, onFirstDrawDispatched reports it and calls
     * onResume again, which then takes the normal branch. The normal path repaints night mode if
     * it changed and resumes the window, calling urlOnFocus only for a start that is neither
     * restored nor carrying a queued load. It also runs and clears mLoadUrlTask, resumes the
     * recommend view, applies the search box state and logo, restarts cookie sync, and registers
     * the tips and safe-URL listeners.
     */
    public void onResume() {
        if (DEBUG) {
            Log.i("BdFrameView", "BdFrameView onResume");
        }

        // A mini player showing elsewhere is attached here without autoplay. One flagged by
        // switchPlayer is attached with autoplay, and its flag is cleared.
        if (MiniPlayerView.getInstance().isShow()) {
            this.addMiniPlayer(false, false);
        }

        if (MiniPlayerView.getInstance().isNeedShow()) {
            this.addMiniPlayer(true, false);
            MiniPlayerView.getInstance().setNeedShow(false);
        }

        this.registerCallMusicPlayer();
        this.mIsShowing = true;
        this.mHasShownVoiceFragment = false;
        if (!this.mBrowser.hasNotifiedInitialUIReady()) {
            this.onFirstDrawDispatched();
        } else {
            this.updateUIForNight();
            if (!this.mRestoredFromState) {
                this.resumeCurrentWindow();
                if (this.mLoadUrlTask == null) {
                    BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
                    if (currentWindow != null) {
                        currentWindow.urlOnFocus();
                    }
                }
            } else {
                this.mRestoredFromState = false;
                this.resumeCurrentWindow();
            }

            if (this.mLoadUrlTask != null) {
                this.loadUrl(this.mLoadUrlTask);
                this.mLoadUrlTask = null;
            }

            BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
            if (currentWindow != null) {
                currentWindow.resumeRecommendView(true);
            }

            SimpleFloatSearchBoxLayout searchbox = this.getCurrentSearchbox();
            if (searchbox != null) {
                searchbox.applyStateInfo();
                View searchLogo = searchbox.findViewById(R.id.logo);
                if (searchLogo.getVisibility() == GONE) {
                    searchLogo.setVisibility(View.VISIBLE);
                }
            }

            if (SearchBoxInitHelper.getInstance(this.getContext()).isWebkitInited()) {
                BWebView.enablePlatformNotifications();
                BCookieSyncManager.getInstance().startSync();
            }

            this.mNewTipsUiHandler.register();

            if (SafeUrlManager.isSecurityWebEnabled()) {
                setSafeUrlListener();
            }

        }
    }

    private void setSafeUrlListener() {
        SafeUrlManager.getInstance().setPopupCallback(new SafeUrlPopupListener(this));
        SafeUrlManager.getInstance().setPopupDismissListener(new PopupDismissListener(this));
        SafeUrlManager.getInstance().setClickListener(new BackClickListener(this));
    }

    private void resumeCurrentWindow() {
        BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
        if (currentWindow != null) {
            currentWindow.onResume();
            this.updateState(this.mWindowWrapper.getCurrentWindow());
        }

    }

    /**
     * Menu type 4 inside LightSearchActivity and 3 otherwise. The menu itself is created once, but
     * the item listener and font popup are created again on every call.
     */
    private void initBrowserMenu() {
        if (this.mNewToolMenu == null) {
            if (this.mContext instanceof LightSearchActivity) {
                this.mNewToolMenu = new com.baidu.browser.menu.MenuPopup(this.mContext,
                        this.mNewToolBar.getMenuView(), 4);
            } else {
                this.mNewToolMenu = new com.baidu.browser.menu.MenuPopup(this.mContext,
                        this.mNewToolBar.getMenuView(), 3);
            }
            this.mNewToolMenu.setStatisticSource("browser");
            this.mNewToolMenu.setNightEnable(true);
            this.mNewToolMenu.setController(this);
        }
        this.initBaseMenuItemClickListener();
        this.initFontSizeSettingPopupWindow();
    }

    /**
     * Showing the menu marks the BrowserMenu tip as read; FrameMenuShowRunnable runs after the
     * current message.
     */
    final void showBrowserMenu() {
        mNewToolMenu.show();
        mNewTipsUiHandler.readNode(NewTipsNodeID.BrowserMenu);
        this.post(new FrameMenuShowRunnable(this));
    }

    public void dismissBrowserMenu() {
        if (this.mNewToolMenu != null) {
            this.mNewToolMenu.dismiss(false);
        }

    }

    public boolean isFrameViewShowing() {
        return this.mIsShowing;
    }

    public void setFrameViewShowing(boolean isShow) {
        this.mIsShowing = isShow;
    }

    public void setLoadUrlTask(Browser.LoadUrlParams url) {
        this.mLoadUrlTask = url;
    }

    public Browser.LoadUrlParams getLoadUrlTask() {
        return this.mLoadUrlTask;
    }

    public void loadUrl(LoadUrlParams params, String url, UrlLoadType loadType, BdWindow backWindow, SearchBoxStateInfo
            stateInfo, boolean needRefreshUrlToSearchBox, boolean isBackToLauncher, HashMap<String, String> headers,
                        String prefetchParam) {
        this.loadUrl(params, url, loadType, backWindow, stateInfo, needRefreshUrlToSearchBox, (String) null, false,
                isBackToLauncher, headers, prefetchParam);
    }

    /**
     * Central load routine. When BdWindow's static check is true, a current-window load while the
     * current window has a back window becomes a new-window load. Current-window and JavaScript
     * loads reuse or create the current window. Replace swaps the current window for a new one, or
     * creates one if there is none. New-window loads reuse a window already showing the same light
     * app or add one. Light-app ids go through XSearchUtils.loadLightAppUrl instead of
     * window.loadUrl.
     */
    private void loadUrl(LoadUrlParams params, String url, UrlLoadType loadType, BdWindow backWindow, SearchBoxStateInfo
            stateInfo, boolean needRefresh, String lightappId, boolean isShowMenu, boolean isBackToLauncher,
                         HashMap<String, String> headers, String query) {
        BdWindow window = null;
        if (BdWindow.needFixOpenNewWindow()) {
            if (loadType == UrlLoadType.LOAD_IN_CURRENT_WINDOW && this.mWindowWrapper.getCurrentWindow() != null &&
                    this.mWindowWrapper.getCurrentWindow().getBackWindow() != null) {
                loadType = UrlLoadType.LOAD_IN_NEW_WINDOW;
            }
        }

        if (loadType == UrlLoadType.LOAD_IN_CURRENT_WINDOW) {
            if (DEBUG) {
                android.util.Log.e("SearchPrefetch", "loadType == UrlLoadType.LOAD_IN_CURRENT_WINDOW");
            }

            // The pending speed logger is passed in, point 2 is recorded once the load has
            // started, and the logger is attached to the window.
            window = this.mWindowWrapper.ensureCurrentWindowAvailable(this.mSpeedLogger);
            if (LightAppTextUtils.isNonEmpty(lightappId)) {
                if (DEBUG) {
                    Log.d("WindowClose", "load app LOAD_IN_CURRENT_WINDOW:" + window.toFixString());
                }

                XSearchUtils.loadLightAppUrl(this.mContext, window, lightappId, url);
            } else {
                if (DEBUG) {
                    Log.d("WindowClose", "load url LOAD_IN_CURRENT_WINDOW:" + window.toFixString());
                }

                window.loadUrl(url, headers, query);
            }

            if (this.mSpeedLogger != null) {
                this.mSpeedLogger.addPoint(2);
            }

            window.setSpeedLogger(this.mSpeedLogger);
        } else if (loadType == UrlLoadType.REPLACE_CURRENT_WINDOW) {
            if (DEBUG) {
                android.util.Log.e("SearchPrefetch", "loadType == UrlLoadType.REPLACE_CURRENT_WINDOW");
            }

            BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
            if (currentWindow == null) {
                if (DEBUG) {
                    android.util.Log.e("SearchPrefetch", "mWindowWrapper.getCurrentWindow() = null");
                }

                window = this.mWindowWrapper.ensureCurrentWindowAvailable(this.mSpeedLogger);
                if (LightAppTextUtils.isNonEmpty(lightappId)) {
                    if (DEBUG) {
                        Log.d("WindowClose", "load app REPLACE_CURRENT_WINDOW ensureCurrentWindowAvailable:" + window
                                .toFixString());
                    }

                    XSearchUtils.loadLightAppUrl(this.mContext, window, lightappId, url);
                } else {
                    if (DEBUG) {
                        Log.d("WindowClose", "load url REPLACE_CURRENT_WINDOW ensureCurrentWindowAvailable:" + window
                                .toFixString());
                    }

                    window.loadUrl(url, headers, query);
                }

                if (this.mSpeedLogger != null) {
                    this.mSpeedLogger.addPoint(2);
                }
            } else {
                window = this.mWindowWrapper.replaceWindowWithListener(currentWindow, this.mSpeedLogger);
                if (DEBUG) {
                    android.util.Log.e("SearchPrefetch", "createWindowToReplace");
                }

                if (LightAppTextUtils.isNonEmpty(lightappId)) {
                    if (DEBUG) {
                        Log.d("WindowClose", "load app REPLACE_CURRENT_WINDOW createWindowToReplace:" + currentWindow
                                .toFixString());
                    }

                    XSearchUtils.loadLightAppUrl(this.mContext, window, lightappId, url);
                } else {
                    if (DEBUG) {
                        Log.d("WindowClose", "load url REPLACE_CURRENT_WINDOW createWindowToReplace:" + currentWindow
                                .toFixString());
                    }

                    window.loadUrl(url, headers, query);
                }

                if (this.mSpeedLogger != null) {
                    this.mSpeedLogger.addPoint(2);
                }
            }

            window.setSpeedLogger(this.mSpeedLogger);
        } else if (loadType == UrlLoadType.LOAD_IN_NEW_WINDOW) {
            if (LightAppTextUtils.isNonEmpty(lightappId)) {
                int count = this.mWindowWrapper.getWindowSize();

                // reuse the window that already shows this light app
                for (int i = 0; i < count; ++i) {
                    window = this.mWindowWrapper.getWindowAt(i);
                    if (window != null && TextUtils.equals(lightappId, window.getLightAppId())) {
                        window.loadUrl(url, headers, query);
                        this.mWindowWrapper.switchWindowAndNotify(window, WindowSwitchAnimation.NONE);
                        // Returning here skips the shared steps below, including clearing
                        // mSpeedLogger and applying the state info.
                        return;
                    }
                }

                // A light-app window goes back to the previous current window. The exception is
                // params that have no back window and ask to close on back; then the window gets
                // no back window.
                BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
                window = this.mWindowWrapper.addWindow(this.mWindowWrapper.getCurrentWindow());
                if (DEBUG) {
                    Log.d("WindowClose", "load app newWindow:" + window.toFixString());
                }

                XSearchUtils.loadLightAppUrl(this.mContext, window, lightappId, url);
                if (params.getBackWindow() == null && params.isCloseWindowWhenGoBack) {
                    window.isCloseWindowWhenGoBack = params.isCloseWindowWhenGoBack;
                    window.setBackWindow((BdWindow) null);
                } else {
                    window.setBackWindow(currentWindow);
                }
            } else {
                // Plain new windows get a back window only when the caller supplies one.
                window = this.mWindowWrapper.addWindow((BdWindow) null);
                if (backWindow != null) {
                    window.setBackWindow(backWindow);
                }

                if (DEBUG) {
                    Log.d("WindowClose", "load url newWindow:" + window.toFixString());
                }

                window.loadUrl(url, headers, query);
                window.isCloseWindowWhenGoBack = params.isCloseWindowWhenGoBack;
            }
        } else if (loadType == UrlLoadType.LOAD_JAVASCRIPT) {
            window = this.mWindowWrapper.ensureCurrentWindowAvailable((BaseSpeedLogger) null);
            window.loadUrl(url, headers, query);
        }

        // Cleared on every path that reaches this point, including JavaScript loads, which were
        // never given the logger.
        this.mSpeedLogger = null;
        if (window != null) {
            window.setNeedRefreshUrlToSearchBox(needRefresh);
        }

        // The state info goes to both the search box and the window, and flow point 7 is logged
        // when a flow logger exists.
        if (stateInfo != null) {
            SimpleFloatSearchBoxLayout searchbox = this.getSearchbox();
            if (searchbox != null && window != null) {
                searchbox.loadSearchBoxStateInfo(stateInfo);
                window.loadSearchBoxStateInfo(stateInfo);
            }

            if (this.mContext != null && FlowSpeedLoggerHolder.hasInstance()) {
                FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(this.mContext.getApplicationContext());
                if (logger != null) {
                    logger.addPoint(7);
                }
            }
        }

        if (isShowMenu) {
            this.showBrowserMenu();
        }

        // Launcher-bound loads into anything but the current window drop their back window, so
        // back reaches the launcher branch of goBack and onKeyDown.
        if (isBackToLauncher && window != null && loadType != UrlLoadType.LOAD_IN_CURRENT_WINDOW) {
            window.isBackToLauncher = isBackToLauncher;
            window.setBackWindow((BdWindow) null);
        }

    }

    /**
     * True only for an image-search-only state whose query has non-space text; for example, "cat"
     * gives true and "   " gives false.
     */
    public static boolean isValidSearch(SearchBoxStateInfo stateInfo) {
        if (stateInfo != null && stateInfo.isImageSearchOnly()) {
            String query = stateInfo.getQuery();
            if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(query.trim())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same dispatch as loadUrl, but for local HTML. There is no speed logger and no light-app
     * reuse. The window's light-app id is always cleared, and flow point 6 is logged when state
     * info is given.
     */
    public void loadLocalData(String data, UrlLoadType loadType, BdWindow backWindow, SearchBoxStateInfo stateInfo,
                              boolean needSetUrl, String baseUrl, String history) {
        BdWindow window = null;
        if (loadType == UrlLoadType.LOAD_IN_CURRENT_WINDOW) {
            window = this.mWindowWrapper.ensureCurrentWindowAvailable((BaseSpeedLogger) null);
            window.loadDataWithBaseUrl(data, baseUrl, history);
        } else if (loadType == UrlLoadType.REPLACE_CURRENT_WINDOW) {
            BdWindow currentWindow = this.mWindowWrapper.getCurrentWindow();
            if (currentWindow == null) {
                window = this.mWindowWrapper.ensureCurrentWindowAvailable((BaseSpeedLogger) null);
                window.loadDataWithBaseUrl(data, baseUrl, history);
            } else {
                window = this.mWindowWrapper.replaceWindow(currentWindow);
                window.loadDataWithBaseUrl(data, baseUrl, history);
            }
        } else if (loadType == UrlLoadType.LOAD_IN_NEW_WINDOW) {
            // New windows take backWindow directly from the caller.
            window = this.mWindowWrapper.addWindow(backWindow);
            window.loadDataWithBaseUrl(data, baseUrl, history);
        } else if (loadType == UrlLoadType.LOAD_JAVASCRIPT) {
            window = this.mWindowWrapper.ensureCurrentWindowAvailable((BaseSpeedLogger) null);
            window.loadDataWithBaseUrl(data, baseUrl, history);
        }

        if (window != null) {
            window.setNeedRefreshUrlToSearchBox(needSetUrl);
            window.clearAppId();
        }

        if (stateInfo != null) {
            SimpleFloatSearchBoxLayout searchbox = this.getSearchbox();
            if (searchbox != null && window != null) {
                searchbox.loadSearchBoxStateInfo(stateInfo);
                window.loadSearchBoxStateInfo(stateInfo);
            }

            if (this.mContext != null && FlowSpeedLoggerHolder.hasInstance()) {
                FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(this.mContext.getApplicationContext());
                if (logger != null) {
                    logger.addPoint(6);
                }
            }
        }

    }

    /**
     * Local data goes to loadLocalData, light-app loads go to the full private loadUrl, and others
     * go to the public overload, which passes no light-app id and never shows the menu. Null
     * params are ignored.
     */
    public void loadUrl(LoadUrlParams params) {
        if (params != null) {
            if (params.isLocalData()) {
                this.loadLocalData(params.getUrl(), params.getLoadType(), params.getBackWindow(), params
                        .getSearchBoxStateInfo(), params.isNeedRefreshUrlToSearchBox(), params.getContent(), params
                        .getLocalUrl());
            } else if (LightAppTextUtils.isNonEmpty(params.getLightAppId())) {
                this.loadUrl(params, params.getUrl(), params.getLoadType(), params.getBackWindow(), params
                        .getSearchBoxStateInfo(), params.isNeedRefreshUrlToSearchBox(), params.getLightAppId(), params
                        .isShowMenu(), params.isBackToLauncher(), params.getHeaders(), params.getPrefetchParam());
                // Showing the menu is a one-time request, so reused params no longer ask for it.
                params.setShowMenu(false);
            } else {
                this.loadUrl(params, params.getUrl(), params.getLoadType(), params.getBackWindow(), params
                        .getSearchBoxStateInfo(), params.isNeedRefreshUrlToSearchBox(), params.isBackToLauncher(),
                        params.getHeaders(), params.getPrefetchParam());
            }
        }

    }

    /**
     * Arms the first-draw hook in dispatchDraw and forces a redraw.
     */
    public void resetDrawCount() {
        this.mDrawCount = 0;
        this.postInvalidate();
    }

    /**
     * Runs once. After reporting that the initial UI is ready, it resumes, records flow point 43,
     * adds the city code and network type, then saves, clears and releases the flow logger. The
     * guard makes later calls, such as those from FirstDrawRunnable, do nothing.
     */
    final void onFirstDrawDispatched() {
        if (!this.mBrowser.hasNotifiedInitialUIReady()) {
            this.mBrowser.notifyInitialUIReady();
            this.onResume();
            FlowSpeedLogger flowLogger = null;
            if (FlowSpeedLoggerHolder.hasInstance()) {
                flowLogger = FlowSpeedLoggerHolder.getInstance(this.getContext().getApplicationContext());
                if (flowLogger != null) {
                    flowLogger.addPoint(43);
                }
            }

            if (this.mContext != null && flowLogger != null) {
                String cityCode = "";
                SearchBoxLocationManager.LocationInfo location = SearchBoxLocationManager.getInstance(this.mContext)
                        .getLocationInfo();
                String netType = UrlProcessor.getInstance(this.mContext).getNetworkType();
                String cityName = "";
                if (location != null) {
                    cityName = location.city;
                    cityCode = location.cityCode;
                }

                flowLogger.putExtra("cc", cityCode);
                flowLogger.putExtra("net", netType);
                flowLogger.saveToFile();
                flowLogger.clear();
                FlowSpeedLoggerHolder.releaseInstance();
            }
        }

    }

    /**
     * Posts the hook so it runs after the draw pass. Moving the counter to 1 makes later draws
     * skip it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDrawCount == 0) {
            this.post(new FirstDrawRunnable(this));
            mDrawCount += 1;
        }

    }

    private void initHomeMenuPopupTips() {
        if (this.mFullScreenTips == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
            View view = inflater.inflate(R.layout.full_screen_tips_pop_layout, null);
            this.mFullScreenTips = new PopupWindow(view, -2, -2);
            this.mFullScreenTips.setOutsideTouchable(true);
        }

    }

    /**
     * Shown while the preference is true, which is its default. It is posted to a Handler on the
     * calling thread, so the popup is shown after the current layout pass returns.
     */
    public void showFullScreenPopupTips() {
        if (this.getPopupTipsPreferencesValue("key_should_full_screen_tips", true)) {
            if (this.mFullScreenTips == null) {
                this.initHomeMenuPopupTips();
            }

            FullScreenTipsRunnable runnable = new FullScreenTipsRunnable(this);
            (new Handler()).post(runnable);
        }

    }

    final void dismissFullScreenPopupTips() {
        if (this.mFullScreenTips != null && this.mFullScreenTips.isShowing()) {
            this.mFullScreenTips.dismiss();
        }

    }

    final boolean getPopupTipsPreferencesValue(String key, boolean defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.mContext
                .getApplicationContext());
        return sharedPreferences.getBoolean(key, defValue);
    }

    final void setPopupTipsPreferencesValue(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.mContext
                .getApplicationContext()).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Built once. The left part of the bar switches night mode through NightModeClickListener, and
     * the right part dismisses the tip.
     */
    private void initNightModePopupTips() {
        if (this.mNightModeTips == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
            View view = inflater.inflate(R.layout.night_mode_pop_layout, null);
            this.mHandView = (ImageView) view.findViewById(R.id.night_mode_hand);
            this.mHeadView = (ImageView) view.findViewById(R.id.night_mode_head);
            this.mBarView = view.findViewById(R.id.night_mode_bar);
            this.mNightModeTips = new PopupWindow(view, -2, -2);
            this.mNightModeTips.setOutsideTouchable(true);
            final View leftBg = view.findViewById(R.id.night_mode_bar_left);
            final View rightBg = view.findViewById(R.id.night_mode_bar_right);
            leftBg.setOnClickListener(new NightModeClickListener(this));
            rightBg.setOnClickListener(new NightModeTipsDismissListener(this));
        }

    }

    private void showNightModePopupTips() {
        this.initNightModePopupTips();
        this.post(new NightModeTipsRunnable(this));
    }

    @Override
    public void dismissNightModePopupTips() {
        if (this.mNightModeTips != null && this.mNightModeTips.isShowing()) {
            this.mNightModeTips.dismiss();
        }

    }

    /**
     * Only considered if the tip was never marked as shown, night mode is off and manual
     * full-screen is off. Local time is the UTC time plus the raw zone offset, without daylight
     * saving. For example, 22:30 local is 81000 seconds after midnight, which passes, while 20:00
     * is 72000, which does not.
     */
    private boolean shouldShowNightModeTips() {
        boolean shouldShown = false;
        if (!this.getPopupTipsPreferencesValue("has_shown_night_mode_tips", false) && !WebkitKernelPlugin
                .isNightMode(this.mContext) && !this.getPreference("fullscreen mode")) {
            TimeZone tz = TimeZone.getDefault();
            long now = System.currentTimeMillis() + (long) tz.getRawOffset();
            long midnight = 86400L;
            long currentDSTTime = now / 1000L % midnight;
            // show only from 21:00 local time on
            shouldShown = currentDSTTime >= 75600L;
        }

        return shouldShown;
    }

    public void clearQueryStr() {
        if (this.getCurrentSearchbox() != null) {
            this.getCurrentSearchbox().clearQueryStr();
        }

    }

    public BaseSpeedLogger getSpeedLogger() {
        return this.mSpeedLogger;
    }

    public void setSpeedLogger(BaseSpeedLogger logger) {
        this.mSpeedLogger = logger;
    }

    private void refreshMenuDownloadTip(boolean hasUnread) {
        if (this.mNewToolBar != null) {
            if (hasUnread) {
                this.mNewToolBar.setMenuTip(NewType.DOT_TIP);
            } else {
                this.mNewToolBar.setMenuTip(NewType.NO_TIP);
            }

        }
    }

    /**
     * A count string wins over a dot, and with neither the tip is cleared.
     */
    private void updateMenuItem(NewTipsNodeID nodeID, boolean isDot, String num) {
        if (this.mNewToolMenu != null) {
            NewType type = NewType.NO_TIP;
            if (!TextUtils.isEmpty(num)) {
                type = NewType.STRING_TIP;
                type.setTip(num);
            } else if (isDot) {
                type = NewType.DOT_TIP;
            }

            this.mNewToolMenu.setMenuItemTip(type);
        }

    }

    /**
     * Needs a current search box that contains a logo view.
     */
    public void setLogoVisible(boolean isShow) {
        this.getCurrentSearchbox().findViewById(R.id.logo).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void switchToHomeTab(boolean playAnim) {
        if (this.mMainFragment != null) {
            this.mMainFragment.switchToHomeTab(playAnim);
        }

    }

    /**
     * Creates the list lazily and ignores duplicates.
     */
    public void addLoadingViewHidedListener(CardRefreshListener listener) {
        if (this.mLoadingViewHidedListeners == null) {
            this.mLoadingViewHidedListeners = new ArrayList<>();
        }

        if (!this.mLoadingViewHidedListeners.contains(listener)) {
            this.mLoadingViewHidedListeners.add(listener);
        }

    }

    public void removeLoadingViewHidedListener(CardRefreshListener listener) {
        if (this.mLoadingViewHidedListeners != null) {
            this.mLoadingViewHidedListeners.remove(listener);
        }

    }

    /**
     * Created and added centred on first use; later calls reuse it and only update the message and
     * visibility.
     */
    public void showLoadingView(int msgId) {
        if (this.mLoadingView == null) {
            this.mLoadingView = new LoadingView(this.getContext());
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER;
            this.addView(this.mLoadingView, params);
        }

        this.mLoadingView.setVisibility(VISIBLE);
        this.mLoadingView.setMsg(msgId);
    }

    /**
     * Removes the view entirely, so the next showLoadingView creates a new one. The listeners are
     * told after the removal.
     */
    public void hideLoadingView() {
        if (this.mLoadingView != null) {
            this.removeView(this.mLoadingView);
            this.notifyAllLoadingViewHidedListeners();
            this.mLoadingView = null;
        }

    }

    /**
     * Iterates over a copy so that a listener's refresh can remove itself without disturbing the
     * loop.
     */
    private void notifyAllLoadingViewHidedListeners() {
        if (this.mLoadingViewHidedListeners != null) {
            CardRefreshListener[] listeners = this.mLoadingViewHidedListeners.toArray(new CardRefreshListener[this.mLoadingViewHidedListeners.size()]);

            for (CardRefreshListener listener : listeners) {
                listener.refresh();
            }
        }

    }

    /**
     * Consumes touches only while the manual full-screen bars are revealed, and hides them. Under
     * page full-screen the touch is left to its target.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consume = false;
        if (this.isFullScreenMode() && mIsShowSearchbox) {
            if (!mFullScreenByWise) {
                this.dismissFullScreenSearchBox();
                consume = true;
            }
        }

        return consume;
    }

    /**
     * Puts the search box query, hint and optional image, together with the URL and source data,
     * into an intent for SearchActivity and hands it to the host. The image data is included only
     * when the search box allows combined image and text search. Without a host, nothing happens.
     */
    public void startInputQuery(String source, String from) {
        if (this.mMainFragment != null) {
            String query = "";
            String queryHint = "";
            if (this.getCurrentSearchbox() != null) {
                query = this.getCurrentSearchbox().getCurrentQuery();
                queryHint = this.getCurrentSearchbox().getCurrentQueryHint();
            }

            Intent intent = new Intent();
            intent.setClass(this.mContext, SearchActivity.class);
            intent.putExtra("extra_key_query", query);
            intent.putExtra("extra_key_query_hint", queryHint);
            if (this.getCurrentSearchbox() != null && this.getCurrentSearchbox().getCurrentEnableImageAndTextSearch()) {
                intent.putExtra("extra_key_query_img", this.getCurrentSearchbox().getCurrentQueryImage());
                intent.putExtra("extra_key_query_img_url", this.getCurrentUrl());
            }

            intent.putExtra("extra_invoke_uptime", SystemClock.uptimeMillis());
            // Search flow tracking starts before the switch, so the search frame's steps are
            // counted in it.
            SearchFlowTracker.getInstance().beginFlow();
            intent.putExtra("EXTRA_FROM_MULTIWINDOW", this.isInLightAppWindow());
            intent.putExtra("searchaction_statistic_searchbox_entrance", from);
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra("search_source", source);
            }

            if (this.getCurrentSearchbox() != null) {
                intent.putExtra("search_result_statics", this.getCurrentSearchbox().getSearchResultSources());
            }

            intent.putExtra("search_result_url", this.getCurrentUrl());
            this.mMainFragment.switchToSearchFrame(intent);
        }

    }

    @Override
    public void setNeedKeyboardListen(boolean need) {
        this.mNeedListenKeyboard = need;
    }

    private static void setIsShowSearchbox(boolean showSearchbox) {
        mIsShowSearchbox = showSearchbox;
    }

    public static int getNotFullScreenWindowHeight() {
        return mNotFullScreenWindowHeight;
    }

    /**
     * On a down touch in manual full-screen with the bars revealed and no menu open, a touch
     * between the search box bottom and the tool bar top hides the bars and is taken from the
     * children. Example: search box 150, frame 1920 and tool bar 144 mean y 200 hides the bars,
     * while y 100 or 1800 passes through.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if ((this.mNewToolMenu == null || !this.mNewToolMenu.isShowing()) && mIsShowSearchbox && this
                    .isFullScreenMode() && !mFullScreenByWise) {
                int y = (int) ev.getY();
                if (y > this.getCurrentSearchbox().getHeight() && y < this.getHeight() - this.mNewToolBar.getHeight()) {
                    this.dismissFullScreenSearchBox();
                    return true;
                }
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void speak(String text) {
        if (this.mSpeaker != null) {
            this.mSpeaker.speak(text);
        }

    }

    /**
     * Uses the speaker bar first, then the plugin stop callback, and otherwise posts interrupt
     * messages for feed and music TTS.
     */
    public void stopTts() {
        if (this.mSpeaker != null) {
            this.mSpeaker.stopTts();
        } else if (this.mStopCallback != null) {
            TtsPluginInvoker.forId("17").stop(this.mStopCallback);
        } else {
            FeedTtsExternalHandler.postInterrupt("SpeechResultBtn");
            CallInterruptHandler.postInterrupt("SpeechResultBtn");
        }

    }

    /**
     * Same as stopTts, but without the interrupt fallback.
     */
    public void onPauseStopTts() {
        if (this.mSpeaker != null) {
            this.mSpeaker.stopTts();
        } else if (this.mStopCallback != null) {
            TtsPluginInvoker.forId("17").stop(this.mStopCallback);
        }

    }

    public void setStopCallback(InvokeCallback callback) {
        this.mStopCallback = callback;
    }

    /**
     * Adds or reuses the view and matches night mode. The layer show event is logged only the
     * first time for this data (state 0 to 1), and the view animates in when it is hidden or when
     * isAnimate is set.
     */
    public void showRecommendView(UrlStateData urlStateData, boolean isAnimate) {
        if (DEBUG) {
            Log.i("BdFrameView", "showRecommendView record url:" + urlStateData.getUrl());
        }

        this.addRecommendView(urlStateData);
        boolean nightMode = WebkitKernelPlugin.isNightMode(this.mContext);
        this.mRecommendView.updateUIForNight(nightMode);
        if (urlStateData.getState() == 0) {
            urlStateData.setState(1);
            JSONObject object = new JSONObject();

            try {
                object.put("from", "rec");
                object.put("type", "layershow");
                object.put("page", "floatinglayer");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            UbcStatistics.onEvent("292", object.toString());
        }

        if (this.mRecommendView.getVisibility() != VISIBLE || isAnimate) {
            this.mRecommendView.showWithAnimation();
        }
    }

    /**
     * Only a visible view is hidden, either animated or at once.
     */
    public void dismissRecommendView(boolean isAnimate) {
        if (DEBUG) {
            Log.d("BdFrameView", "dissmiss recommend view " + Utility.getCallerMethodName());
            if (this.mRecommendView != null) {
                Log.d("BdFrameView", "dissmiss recommend view mRecommendView visibility = " + this.mRecommendView
                        .getVisibility());
            }
        }

        if (this.mRecommendView != null && this.mRecommendView.getVisibility() == VISIBLE) {
            if (isAnimate) {
                this.mRecommendView.hideWithAnimation();
            } else {
                this.mRecommendView.setVisibility(GONE);
            }

        }
    }

    public boolean isRecommendViewShowing() {
        return this.mRecommendView != null && this.mRecommendView.getVisibility() == VISIBLE;
    }

    /**
     * An existing view that SubscribeManager says matches the data only receives the new data.
     * Otherwise it is removed, and a new one is obtained and inserted just below the full-screen
     * orbit so the full-screen icons stay on top.
     */
    public void addRecommendView(UrlStateData urlStateData) {
        if (this.mRecommendView != null) {
            if (SubscribeManager.isSubscribeRecommend(this.mRecommendView, urlStateData)) {
                this.mRecommendView.setData(urlStateData);
                return;
            }

            this.removeView(this.mRecommendView);
        }

        this.mRecommendView = SubscribeManager.getRecommendView(this.mContext, this.mRecommendView, urlStateData);
        if (this.mRecommendView != null) {
            int insertIndex = this.getFullScreenIconIndex();
            this.addView(this.mRecommendView, insertIndex, new LayoutParams(-1, -2));
        }

    }

    @Override
    public void urlShare() {
        // Posted to the main handler, so the share runs on the main thread whichever thread calls
        // it.
        SearchBoxApp.getMainHandler().post(new ShareRunnable(this));
    }

    /**
     * Adds step to value and bounds the result to [min, max]; for example, clamp(0, 100, 95, 10)
     * gives 100 and clamp(0, 100, 5, -10) gives 0.
     */
    private static int clamp(int min, int max, int value, int step) {
        int x = value + step;
        if (x < min) {
            x = min;
        }

        if (x > max) {
            x = max;
        }

        return x;
    }

    /**
     * Created on the first request and reused afterwards.
     */
    @Override
    public com.baidu.browser.motion.MotionEventConsumer getMotionEventConsumer() {
        if (this.mMotionEventConsumer == null) {
            this.mMotionEventConsumer = new FrameMotionConsumer(this);
        }

        return this.mMotionEventConsumer;
    }

    @Override
    public void onVoiceSuggestionsChanged(String[] voiceSuggestions) {
    }

    public void onSearchKeyWordsChanged(String keyWords) {
    }

    public void resetNaviBarStatus() {
        if (this.getCurrentSearchbox() != null) {
            this.getCurrentSearchbox().resetNaviBarStatus();
        }

    }

    /**
     * True for either manual or page full-screen.
     */
    public boolean isFullScreenMode() {
        return this.getPreference("fullscreen mode") || mFullScreenByWise;
    }

    public boolean isFullScreenByManual() {
        return this.getPreference("fullscreen mode");
    }

    public int getHeaderTop() {
        return mHeaderTop;
    }

    /**
     * Links from the search page open in a new window that closes when going back.
     */
    public void loadUrlFromSearchPage(String url) {
        LoadUrlParams params = new LoadUrlParams(url, UrlLoadType.LOAD_IN_NEW_WINDOW);
        params.isCloseWindowWhenGoBack = true;
        this.loadUrl(params);
    }

    public void resetPrefetchState() {
        if (this.mWindowWrapper.getCurrentWindow() != null) {
            this.mWindowWrapper.getCurrentWindow().resetPrefetchReady();
        }

    }

    private static boolean hasBlinkKernal() {
        return WebkitKernelPlugin.getInstance(SearchBoxApp.getAppContext()).isAvailable();
    }

    /**
     * Embedded title bars need the blink kernel and the embedded_title AB switch, which defaults
     * to on. When this is true there is no floating mSearchbox, and each window carries its own.
     */
    public static boolean useEmbededTitleBarApi() {
        return hasBlinkKernal() && ABTestManager.getInstance().getBoolean("embedded_title", true);
    }

    /**
     * Moves title into wnd's embedded title bar. If title sits directly in this frame it is
     * removed from it; otherwise every BdWindow ancestor up to this frame drops its embedded
     * title. Any parent that remains is removed, so the view has no parent when attached. A null
     * title just clears wnd's title bar.
     */
    private void setEmbeddedTitleBar(BdWindow wnd, View title, int height) {
        if (useEmbededTitleBarApi()) {
            if (title != null) {
                ViewGroup root = (ViewGroup) title.getParent();
                if (root == this) {
                    root.removeView(title);
                } else {
                    for (; root != null && root != this; root = (ViewGroup) root.getParent()) {
                        if (root instanceof BdWindow) {
                            ((BdWindow) root).setEmbeddedTitleBar((View) null);
                        }
                    }
                }

                if (title.getParent() != null) {
                    ((ViewGroup) title.getParent()).removeView(title);
                }
            }

            wnd.setEmbeddedTitleBar(title, height);
        }

    }

    @Override
    public Activity getFragmentActivity() {
        return this.mMainFragment.getAndroidActivity();
    }

    @Override
    public int getFragmentParentLayoutId() {
        // Voice fragments are placed in the activity's content view.
        return android.R.id.content;
    }

    @Override
    public String getDynamicParams() {
        return VoiceSearchParams.buildParams(this.getContext(), "searchResult", this.getCurrentUrl(), false);
    }

    @Override
    public boolean isSupportVoiceSearchFragment() {
        return true;
    }

    /**
     * Dismisses the menu and the ad bar, marks the fragment as shown and stops TTS.
     */
    @Override
    public void startVoiceSearchFragment(Fragment fragment) {
        this.dismissBrowserMenu();
        this.dismissAdFlowView();
        this.mHasShownVoiceFragment = true;
        this.stopTts();
    }

    @Override
    public void finishVoiceSearchFragment(Fragment fragment) {
        this.mHasShownVoiceFragment = false;
    }

    /**
     * Logs the short press. With isShowTip, the controller's toast is added at the bottom with a
     * bottom margin on first use, or shown again, and ToastDismissRunnable is scheduled after
     * TOAST_TIMES ms.
     */
    @Override
    public void onMicViewShortPress(boolean isShowTip) {
        ABTestManager.getInstance().recordEvent("searchBox_voice_shortClick");
        UbcStatistics.onEvent("74", Utility.generateJsonString("from", "searchResult"));
        if (isShowTip) {
            if (this.mToastView == null) {
                this.mToastView = this.mMicrophoneController.getToastView();
                this.mToastView.setTag("resultToast");
                android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, -2);
                params.setMargins(0, 0, 0, this.getContext().getResources().getDimensionPixelSize(R.dimen
                        .home_bar_speech_toast_height));
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                this.mToastView.setOnClickListener(new ToastDismissClickListener(this));
                this.addView(this.mToastView, params);
            } else {
                this.mToastView.setVisibility(VISIBLE);
            }

            this.mHandler.removeMessages(this.MSG_DISMISS_TOAST);
            this.mHandler.postDelayed(new ToastDismissRunnable(this), (long) this.TOAST_TIMES);
        }

    }

    /**
     * Logs a show event only when the mic frame is visible.
     */
    @Override
    public void onMicViewAttachedToWindow() {
        if (this.mSpeechBtn != null && this.mSpeechBtn.getVisibility() == VISIBLE) {
            UbcStatistics.onEvent("107");
            ABTestManager.getInstance().recordEvent("searchBox_voice_show");
        }

    }

    @Override
    public void onMicViewLongPress() {
        ABTestManager.getInstance().recordEvent("searchBox_voice_click");
        UbcStatistics.onEvent("92", Utility.generateJsonString("from", "searchResult"));
    }

    final void dismissToast() {
        if (this.mToastView != null) {
            this.mToastView.setVisibility(GONE);
        }

    }

    public boolean hasShownVoiceFragment() {
        return this.mHasShownVoiceFragment;
    }

    public BdWindow createNewWindowOpenUrl(String url, BdWindow backWindow, boolean isActiveWindow) {
        return this.mWindowWrapper.createNewWindowOpenUrl(url, backWindow, isActiveWindow);
    }

    /**
     * Needs a current search box.
     */
    @Override
    public SearchBoxStateInfo getSearchboxStateInfo() {
        return this.getCurrentSearchbox().getSearchboxStateInfo();
    }

    @Override
    public void attachWindow(BdWindow window) {
        window.attachToBdFrameView(this);
    }

    /**
     * After a window swap, the new window's state goes into the search box, its full-screen mode
     * is restored from that state and its search state is restored. Only then is the current
     * window's state info reset, so loading must come before the reset.
     */
    @Override
    public void swapFinish(BdWindow window) {
        if (this.getCurrentSearchbox() != null) {
            SearchBoxStateInfo stateInfo = window.getSearchBoxStateInfo();
            this.getCurrentSearchbox().loadSearchBoxStateInfo(stateInfo);
            if (stateInfo != null) {
                window.setFullScreenMode(stateInfo.isFullScreenMode());
            }

            window.restoreSearchState();
        }

        this.getCurrentWindow().getSearchBoxStateInfo().reset(this.getContext());
        this.updateState(window);
    }

    /**
     * In embedded mode each window holds its own search box, which is created and stored on the
     * first request, and the frame-level box is removed from this frame once. Otherwise the shared
     * mSearchbox is returned, which may be null.
     */
    public SimpleFloatSearchBoxLayout getCurrentSearchbox() {
        SimpleFloatSearchBoxLayout searchbox = null;
        if (useEmbededTitleBarApi() && this.getCurrentWindow() != null) {
            searchbox = this.getCurrentWindow().getSearchbox();
            if (searchbox == null) {
                searchbox = this.createSearchbox();
                this.getCurrentWindow().setSearchbox(searchbox);
            }

            if (this.mSearchbox != null && this.mSearchbox.getParent() == this) {
                this.removeView(this.mSearchbox);
                this.mSearchbox = null;
            }
        } else {
            searchbox = this.mSearchbox;
        }

        return searchbox;
    }

    public EfficientProgressBar getCurrentProgressBar() {
        SimpleFloatSearchBoxLayout searchbox = this.getCurrentSearchbox();
        return searchbox != null ? searchbox.getProgressBar() : null;
    }

    /**
     * Subscriptions start on attach and are dropped on detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeContentEvents();
    }

    /** The font-size and stop-TTS events, received while the view is attached. */
    private void subscribeContentEvents() {
        RxBus.subscribe(this, ContentMessage.class, new EventAction(this));
        RxBus.subscribe(this, StopTTSEvent.class, new StopTtsAction(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.unregisterAll(this);
    }

    /**
     * Only message id 1 is handled: it applies the stored font level to the current window's
     * explore view, which must exist.
     */
    public void onEvent(ContentMessage contentMessage) {
        if (contentMessage.messageId == 1) {
            this.setFontSize(this.mWindowWrapper.getCurrentWindow().getExploreView(), FontSizeHelper
                    .getFontSizeLevel(this.getContext()));
        }

    }

    /**
     * Shows the ad-block bar only when the flow switch is 2, the no-ads mode is not "2", no-ads is
     * not enabled, the manager allows the float view and the page reports a non-zero ad count. The
     * bar is reinserted below the full-screen orbit each time and shown for the stored number of
     * seconds (default 5), but only when the stored content is non-empty.
     */
    public void displayAdBlockFlowView(BdSailorWebView webView, String loadedUrl) {
        if (AdBlockManager.getFlowShowSwitch() != 2) {
            if (DEBUG) {
                Log.d("BdFrameView", " do not show flow view ");
            }

        } else if (TextUtils.equals(WebkitKernelPlugin.getNoAdsMode(this.getContext()), "2")) {
            if (DEBUG) {
                Log.d("BdFrameView", " forbidden ");
            }

        } else if (WebkitKernelPlugin.isNoAdsEnabled(this.getContext())) {
            if (DEBUG) {
                Log.d("BdFrameView", " ad block  had opened ");
            }

        } else if (AdBlockManager.canShowFloatView(false)) {
            int adBlockCount = webView.getWebViewExt().getAdCount(loadedUrl);
            if (adBlockCount == 0) {
                if (DEBUG) {
                    Log.d("BdFrameView", " ad count == 0 ");
                }

            } else {
                if (this.mAdBlockWindow == null) {
                    this.mAdBlockWindow = new AdBlockFlowLayout(this.getContext());
                }

                // Removing first lets the same instance be added again at the new index.
                this.removeView(this.mAdBlockWindow);
                int insertIndex = this.getFullScreenIconIndex();
                this.addView(this.mAdBlockWindow, insertIndex, new LayoutParams(-1, -2));
                int showSeconds = PreferenceUtils.getInt("ad_block_show_seconds", 5);
                String content = PreferenceUtils.getString("ad_block_show_content", "");
                if (!TextUtils.isEmpty(content)) {
                    this.mAdBlockWindow.setContent(content);
                    this.mAdBlockWindow.setOnOpenClickListener(new AdBlockLayoutListener(this));
                    this.mAdBlockWindow.showForSeconds(showSeconds);
                }

            }
        }
    }

    /**
     * Scans from the last child down to index 1 for the orbit and returns its index, so an insert
     * there lands just below the orbit. Without a match it returns childCount - 1. Example:
     * children wrapper, search box, tool bar, orbit, button give 3.
     */
    private int getFullScreenIconIndex() {
        int insertIndex = this.getChildCount() - 1;

        for (int i = this.getChildCount() - 1; i > 0; --i) {
            if (this.getChildAt(i) == this.mFullScreenOrbit) {
                insertIndex = i;
                break;
            }
        }

        return insertIndex;
    }

    public void dismissAdFlowView() {
        if (this.mAdBlockWindow != null && this.mAdBlockWindow.isShowing()) {
            this.mAdBlockWindow.dismiss();
        }

    }

    /**
     * Accepts every motion start and never consumes pre-move distance, leaving the movement to the
     * target views.
     */
    class FrameMotionConsumer extends com.baidu.browser.motion.MotionEventConsumer {
        public FrameMotionConsumer(ViewGroup view) {
            super(view);
        }

        @Override
        public boolean onStartMotion(View target, View item, int archor) {
            return true;
        }

        @Override
        public boolean onPreMotionMoveEvent(View target, int dx, int dy, int[] ps) {
            if (BdFrameView.DEBUG) {
                Log.d("BdFrameView", "[onPreMotionMoveEvent] dy = " + dy);
            }

            return false;
        }
    }

    /**
     * Animation choice for window switches; every call in this class passes NONE.
     */
    public enum WindowSwitchAnimation {
        NONE,
        CLOSE_WINDOW,
        NEW_WINDOW
    }

    public enum WindowBackType {
        HOME,
        WINDOW
    }

    /**
     * Bridges new-tip events for BrowserMenu and BrowserMenuItem. Menu dots go to the tool bar's
     * menu button, and item dots and counts go to the menu popup. isNodeAvailable rejects every
     * other node.
     */
    private class MenuNewTipsHandler extends NewTipsUiHandler {
        private MenuNewTipsHandler() {
        }

        @Override
        protected void showDot(NewTipsNodeID nodeID) {
            super.showDot(nodeID);
            if (NewTipsNodeID.BrowserMenu == nodeID) {
                BdFrameView.this.refreshMenuDownloadTip(true);
            }

        }

        @Override
        protected void showTime(NewTipsNodeID nodeID) {
            super.showTime(nodeID);
            if (NewTipsNodeID.BrowserMenuItem == nodeID) {
                BdFrameView.this.updateMenuItem(nodeID, true, null);
            }

        }

        @Override
        protected void showNum(NewTipsNodeID nodeID, String num) {
            super.showNum(nodeID, num);
            if (NewTipsNodeID.BrowserMenuItem == nodeID) {
                BdFrameView.this.updateMenuItem(nodeID, false, num);
            }

        }

        @Override
        protected void hideTips(NewTipsNodeID nodeID) {
            super.hideTips(nodeID);
            if (NewTipsNodeID.BrowserMenu == nodeID) {
                BdFrameView.this.refreshMenuDownloadTip(false);
            } else if (NewTipsNodeID.BrowserMenuItem == nodeID) {
                BdFrameView.this.updateMenuItem(nodeID, false, null);
            }

        }

        @Override
        protected boolean isNodeAvailable(NewTipsNodeID nodeID) {
            return NewTipsNodeID.BrowserMenu == nodeID || NewTipsNodeID.BrowserMenuItem == nodeID;
        }
    }
}
