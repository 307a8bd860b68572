/*
 * Extends the sailor web view into a browsing surface that puts inner client classes between the
 * kernel and optional external clients, and turns page events into bit flags that onStateChanged
 * uses to show or hide an error overlay. Error codes are kept in two places: a view tag written by
 * onReceivedError, and a sparse array keyed by back-forward index that getErrorCode reads. Touch
 * handling offers vertical drags to a nested-scroll producer before the kernel sees them, and
 * tracks selection corners for a copy/search popup placed by calcPopWindowPos. The view also
 * handles full-screen custom views, ad-block request stubbing with a guide popup, visited-site
 * recording, and the preload and prefetch blank pages, which are kept out of history and out of
 * the state machine.
 */
package com.baidu.browser.explore;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.abblock.AdBlockGuideView;
import com.baidu.browser.abblock.AdBlockManager;
import com.baidu.browser.abblock.HostRecord;
import com.baidu.browser.core.util.DensityUtils;
import com.baidu.browser.framework.BdFrameView;
import com.baidu.browser.motion.MotionEventProducer;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebChromeClientExt;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.webkit.BdWebHistoryItem;
import com.baidu.browser.search2.PrefetchDebug;
import com.baidu.browser.search2.PrefetchHelper;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.util.UrlCheckUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.VisitedSiteControl;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.lightbrowser.FullScreenFloatView;
import com.baidu.searchbox.lightbrowser.FullScreenFloatViewCreator;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.core.SchemeDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.MusicPlayDispatcher;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.enhancement.SchemaMenuManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.util.ClipboardHelper;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.common.util.ThreadUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own long-click listener, error-page listener, selection-popup listener and
 * scheme-dispatch callback, so the child views and dispatchers it creates report straight back
 * into this object.
 */
public class BdExploreView extends BdSailorWebView implements View.OnLongClickListener,
        BdErrorView.EventListener, BdExplorePopView.EventListener, SchemeDispatchCallback {

    private static final int EXIT_FULL_SCREEN = 1;
    private static final int ENTER_FULL_SCREEN = 2;
    private static final int FLOAT_VIEW_DRAGED = 3;
    /**
     * Sent as the "from" value in every event built by sendFullScreenEvent.
     */
    private static final String FROM_BROWSER = "browser";

    /**
     * Stored by setFullScreenFloatViewListener; it is package-visible, so other classes in this
     * package can read it directly.
     */
    FullScreenListener mFullScreenFloatViewListener;
    private FullScreenFloatView mFullScreenFloatView;
    /**
     * Set only by setFullScreenByWise, which also shows the floating full-screen button when this
     * is true and hides it when false.
     */
    boolean mFullScreenByWise;

    private static final String TAG = "BdExploreView";
    /**
     * The "& true" leaves the value equal to AppRuntime.GLOBAL_DEBUG.
     */
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    public static final String BLANK_URL = "about:blank";
    /**
     * Preload and prefetch URLs are matched by prefix in isPreloadBlankPage, so the query
     * parameters added later still match.
     */
    public static final String PRELOAD_BLANK_URL = SearchBoxConfig.getStaticHost() + "/static/searchbox/common/prelink.html";
    public static final String PREFETCH_BLANK_URL = "https://m.baidu.com/searchframe?tn=zbios";
    public static final String PRELOAD_BLANK_URL_HTTPS = "https://m.baidu.com/static/searchbox/common/prelink.html";
    /**
     * Name of the query parameter that getPreloadPageUrl fills with the current time in
     * milliseconds, so each preload URL differs from the last.
     */
    public static final String PROLOAD_URL_PARAM_WORD = "word";
    public static final int DELAYED_TIME = 200;
    private static final boolean INTERCEPT_TOUCH_EVENT = true;
    private static final int CRITYCAL_POINT = 50;
    /**
     * One shared LayoutParams instance, used for both addView calls in showCustomView: the video
     * view inside its container, and the container inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * onStateChanged raises any reported progress below PROGRESS_MIN to PROGRESS_MIN, and makes
     * the view visible once progress reaches PROGRESS_MIN * 5, which is 50.
     */
    public static final int PROGRESS_MIN = 10;
    public static final int PROGRESS_MAX = 100;
    /**
     * Show-state values: onPageStarted resets to NOT_SHOW, doUpdateVisitedHistory moves to
     * START_SHOW, and the first progress or finish callback after that moves to HAS_SHOWN.
     */
    public static final int NOT_SHOW = 0;
    public static final int START_SHOW = 1;
    public static final int HAS_SHOWN = 2;

    private ClipboardHelper mClipboard;
    private BdExplorePopView mPopupWindow;

    private BdErrorView mDefaultErrorView;
    private ErrorPageView mErrorView;
    private BdSailorWebChromeClient mExternalWebChromeClient;
    private BdSailorWebViewClient mExternalWebViewClient;
    private BdSailorWebViewClientExt mExternalWebViewClientExt;

    private View mVideoProgressView;
    private View mCustomView;
    private BWebChromeClient.BCustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;
    /**
     * Holds one of NOT_SHOW, START_SHOW or HAS_SHOWN; the chrome client checks it to add
     * STATE_START_SHOW exactly once per navigation.
     */
    private int mShowState;
    /**
     * Maps a back-forward list index to an error code. setErrorCode and clearErrorCode write to
     * it, and getErrorCode reads it; a missing key reads as 0, meaning no error.
     */
    private SparseIntArray mErrorCodeList = new SparseIntArray();
    /**
     * Bound to the main looper in init; onPageFinished uses it to schedule mDismissTask.
     */
    Handler mHandler;
    ExploreViewListener mListener;
    /**
     * Posted on mHandler after the ad-block guide popup is shown, so that the popup dismisses
     * itself after a configurable number of seconds.
     */
    Runnable mDismissTask = new DismissTask(this);
    /**
     * One mutable item that many callbacks reuse; doUpdateVisitedHistory copies it before its
     * delayed save, so later edits don't change the queued record.
     */
    private VisitedSiteControl.VisitedSiteItem mVisitedSite = new VisitedSiteControl.VisitedSiteItem();

    /**
     * Stays null on the branch of disableControls that uses the built-in zoom setting instead.
     */
    private ZoomButtonsController zoomControll = null;
    private Context mContext = null;
    private GestureDetector mGestureDetector;
    private View.OnTouchListener mTouchListener = null;
    /**
     * Tab identifier that defaults to "0". It is appended to special-scheme statistics and passed
     * to the schema enhancement menu.
     */
    private String mFatherWindowTabId = "0";
    PopupWindow mAdBlockPopupWindow;
    /**
     * URL of the page that last started loading. shouldInterceptRequest compares each subresource
     * against the ad-block record for this page's host; the empty string means no page has started
     * yet.
     */
    private String mCurrentUrl = "";

    /**
     * Per-gesture record of whether the nested-scroll parent took part of a drag (flag) and how
     * far it moved the view in total (sum of Y offsets). Both are reset on DOWN and again after UP
     * or CANCEL.
     */
    private boolean mIsBdwindowComsumed = false;
    private int mBdwindowConsumed = 0;
    /**
     * Defaults to 0, which makes the cancel-on-release threshold in onTouchEvent 0, so a release
     * is never turned into a cancel until setSearchBoxHeight gives a real height.
     */
    private int mSearchBoxHeight = 0;
    /**
     * Non-null only while a custom view is shown; it is the black container added to the
     * activity's decor view.
     */
    protected FrameLayout mFullscreenContainer;

    /**
     * Created lazily by getMotionEventProducer; init calls that getter first, so it exists before
     * any touch arrives.
     */
    private MotionEventProducer mMotionEventProducer;
    
    /**
     * Scheme dispatcher shared by initMusicScheme, which registers the audio handler, and
     * shouldOverrideUrlLoading, which dispatches app-scheme URLs through it; each side creates it
     * if the other has not.
     */
    private SchemeDispatcher mMainDispatcher;

    /**
     * Each constructor runs the same init after the superclass builds the underlying web view.
     */
    public BdExploreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BdExploreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BdExploreView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void onPause() {
        // The error overlay lives outside the web view, so it is paused and resumed here along
        // with the page.
        super.onPause();
        if (mErrorView != null) {
            mErrorView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mErrorView != null) {
            mErrorView.onResume();
        }
    }

    private void init(Context context) {
        // Nested scrolling must be on before the first DOWN, because onTouchEvent starts a nested
        // scroll on every new gesture.
        getMotionEventProducer().setNestedScrollingEnabled(INTERCEPT_TOUCH_EVENT);
        // The scaled touch slop is the minimum vertical movement, in pixels, before a move counts
        // as a drag in onTouchEvent.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mContext = context;
        // A main-looper handler, so the delayed ad-block dismiss runs on the UI thread whatever
        // thread creates the view.
        mHandler = new Handler(Looper.getMainLooper());
        mGestureDetector = initGestureDetector(context);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        disableControls(context);
        // Long presses reach onLongClick, which passes hit-test results to the listener.
        getCurrentWebView().setLongClickable(true);
        getCurrentWebView().setOnLongClickListener(this);

        // The kernel's night mode follows the plugin's current night-mode setting when the view is
        // created; updateUIForNight later updates only the error overlay.
        if (WebkitKernelPlugin.isNightMode(getContext())) {
            getSettingsExt().setNightModeEnabledExt(true);
        } else {
            getSettingsExt().setNightModeEnabledExt(false);
        }

        mClipboard = ClipboardHelper.getInstance(mContext);
        // The selection popup is inflated once and added as a child of the web view. Its
        // coordinates are therefore in content space, which is why calcPopWindowPos adds the
        // scroll offsets.
        mPopupWindow = (BdExplorePopView)LayoutInflater.from(getContext()).inflate(
                R.layout.browser_copy_search_view, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getCurrentWebView().addView(mPopupWindow, lp);
        // Starts hidden; showPopWindow and hidePopWindow only toggle its visibility and position.
        mPopupWindow.setVisibility(View.INVISIBLE);
        mPopupWindow.setEventListener(this);

        AdBlockGuideView mAdBlockView = new AdBlockGuideView(getContext());
        // The -1 width and height are MATCH_PARENT, so the ad-block guide covers the whole window.
        mAdBlockPopupWindow = new PopupWindow(mAdBlockView, -1, -1);
        // On older Android versions a PopupWindow needs a background drawable before outside
        // touches can dismiss it, so an empty BitmapDrawable is set here.
        mAdBlockPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mAdBlockPopupWindow.setTouchable(true);
        mAdBlockPopupWindow.setOutsideTouchable(true);
        mAdBlockPopupWindow.setTouchInterceptor(new TouchInterceptor(this));// 拦截点击事件
        // The four inner clients are installed once here. External clients set later through the
        // setters receive callbacks only by being forwarded from these.
        setWebViewClient(new BdExploreViewClient());
        setWebViewClientExt(new BdExploreViewClientExt());
        setWebChromeClient(new BdExploreChromeClient());
        setWebChromeClientExt(new BdExploreChromeClientExt());
        getWebViewExt().setNeedImpactScriptExt(false);

        // Third-party cookies are accepted for this view's current web view.
        WebkitKernelPlugin.setAcceptThirdPartyCookies(getCurrentWebView(), true);
        initMusicScheme();
    }

    public void clear() {
        // The order matters: loading is stopped and focus dropped before the content and history
        // are cleared, and destroy comes last, because the view cannot be used after it.
        stopLoading();
        getCurrentWebView().clearFocus();
        clearView();
        clearHistory();
        destroy();
    }

    public void destoryWrapper() {
        // A view that is already destroyed is skipped, so repeated calls do nothing.
        if (!getWebViewExt().isDestroyedExt()) {
            if (DEBUG) {
                Log.d(TAG, "destory WebView : " + hashCode());
            }

            // Below KitKat the teardown runs 1500 ms later on the main handler through
            // DelayedDestroyTask; otherwise it runs now.
            if (delayDestroy()) {
                AppRuntime.getMainHandler().postDelayed(new DelayedDestroyTask(this), 1500);
            } else {
                try {
                    // The destroyed state is checked again and any exception from the teardown is
                    // swallowed, so a failed teardown never reaches the caller.
                    if (!getWebViewExt().isDestroyedExt()) {
                        clear();
                    }
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Below KitKat the WebView is destroyed with a delay.
     */
    public static boolean delayDestroy() {
        // True on every API level below KitKat.
        return !APIUtils.hasKitKat();
    }


    public void setFullScreenFloatViewListener(FullScreenListener listener) {
        mFullScreenFloatViewListener = listener;
    }

    public void setFullScreenFloatViewVisible(int visible) {
        // Does nothing until setFullScreenByWise has created the floating view.
        if (mFullScreenFloatView != null) {
            mFullScreenFloatView.setVisibility(visible);
        }
    }

    public void setFullScreenByWise(boolean state) {
        mFullScreenByWise = state;
        // The floating view is created on the first call whatever the flag, so calling with false
        // still creates it, then hides it with GONE.
        if (mFullScreenFloatView == null) {
            mFullScreenFloatView = FullScreenFloatViewCreator.createFullScreenFloatView(
                    mContext, this);
            mFullScreenFloatView.setDragImageListener(new DragImageListener(
                    BdExploreView.this));
        }
        if (mFullScreenByWise) {
            setFullScreenFloatViewVisible(View.VISIBLE);
        } else {
            setFullScreenFloatViewVisible(View.GONE);
        }
    }

    public void updateFloatViewStatus(boolean isFullScreen) {
        if (mFullScreenFloatView != null) {
            // While full screen the button shows the exit icon, otherwise the enter icon.
            if (isFullScreen) {
                mFullScreenFloatView.setFloatImageBackground(R.drawable.exit_fullscreen);
            } else {
                mFullScreenFloatView.setFloatImageBackground(R.drawable.enter_fullscreen);
            }
        }
    }

    final void sendFullScreenEvent(int eventCode) {
        try {
            // Builds a payload such as {"from":"browser","value":2} and sends it under UBC event
            // id "317"; a JSON failure is only printed and no event is sent.
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("from", FROM_BROWSER);
            jsonParams.put("value", eventCode);
            UbcStatistics.onEvent("317", jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean scrollUp() {
        // Probes for movement by scrolling the content 1 pixel in +Y and comparing scrollY before
        // and after. For example, 300 becoming 301 returns true, while a position held at its
        // limit returns false. A successful probe leaves the 1-pixel shift in place.
        int y = this.getCurrentWebView().getScrollY();
        this.getCurrentWebView().scrollBy(0, 1);
        this.getCurrentWebView().invalidate();
        if (y == getCurrentWebView().getScrollY()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean scrollDown() {
        // Same probe in the -Y direction. At scrollY 0 the position stays 0 and the method returns
        // false; from 120 it moves to 119 and returns true.
        int y = this.getCurrentWebView().getScrollY();
        this.getCurrentWebView().scrollBy(0, -1);
        this.getCurrentWebView().invalidate();
        if (y == getCurrentWebView().getScrollY()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Positions the selection popup from the four corner values stored on it. The swaps below
     * leave the larger X in popLeftX and the smaller in popRightX, and the larger Y in popTopY and
     * the smaller in popBottomY.
     */
    private void calcPopWindowPos(BdExplorePopView popWindow) {
        int popLeftX = popWindow.getPopLeftX();
        int popRightX = popWindow.getPopRightX();
        int popTopY = popWindow.getPopTopY();
        int popBottomY = popWindow.getPopBottomY();
        int scrollX = getCurrentWebView().getScrollX();
        int scrollY = getCurrentWebView().getScrollY();

        int tempInt = 0;
        if (popLeftX <= popRightX) {
            tempInt = popRightX;
            popRightX = popLeftX;
            popLeftX = tempInt;
        }

        if (popTopY <= popBottomY) {
            tempInt = popBottomY;
            popBottomY = popTopY;
            popTopY = tempInt;
        }
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d(TAG, popRightX + ", " + popLeftX + ", " + popBottomY + ", " + popTopY);
        }

        int popWindowWidth = popWindow.getMeasuredWidth();
        int viewWidth = getCurrentWebView().getWidth();
        // Centers the popup on the selection horizontally, then clamps it into the view. Example:
        // X values 100 and 300, popup width 240, view width 360 gives (300+100-240)/2 = 80, and
        // 80+240 = 320 fits.
        int popX = (popRightX + popLeftX - popWindowWidth) / 2;
        if (popX + popWindowWidth > viewWidth) {
            popX = viewWidth - popWindowWidth;
        }
        if (popX < 0) {
            popX = 0;
        }

        int popWindowHeight = popWindow.getMeasuredHeight();
        int viewHeight = getCurrentWebView().getHeight();
        // The required space is the popup height plus a 22dp gap. At density 2 that is 44px, so a
        // 100px popup needs 144px.
        int popSpace = popWindowHeight + DensityUtils.dipToPx(getContext(), 22.0F);
        int popY;
        // When the space above the smaller Y is too small, the popup goes below the larger Y with
        // the "up" background. Example: Y values 50 and 80 with popSpace 144 gives 50-144 < 0, so
        // popY = 44+80 = 124. Otherwise it goes above: Y values 400 and 430 give 400-144+44 = 300,
        // which is the popup height above the top edge.
        if (popBottomY - popSpace < 0) {
            popY = DensityUtils.dipToPx(getContext(), 22.0F) + popTopY;
            popWindow.setBackgroundResource(R.drawable.browser_select_menu_up_bg);
        } else {
            popY = popBottomY - popSpace + DensityUtils.dipToPx(getContext(), 22.0F);
            popWindow.setBackgroundResource(R.drawable.browser_select_menu_down_bg);
        }
        // If the chosen position would run past the view's bottom, popY is recomputed from the gap
        // between the two Y values minus popSpace.
        if (popY + popSpace > viewHeight) {
            popY = popTopY - popBottomY - popSpace;
        }
        // The scroll offsets are added because the popup is a child of the scrolled web view and
        // is laid out in content coordinates.
        popWindow.setPopX(popX + scrollX);
        popWindow.setPopY(popY + scrollY);
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d(TAG, popX + ", " + popY);
        }
    }

    @Override
    public void doSelectionCopy(String url) {
        // Empty text is not copied, but the selection is still cancelled and the statistics event
        // is still sent.
        if (!TextUtils.isEmpty(url)) {
            mClipboard.setText(url);
            Toast.makeText(getContext(), R.string.text_selection_ok_tip, 3000).show();
        }
        doSelectionCancel();
        StatisticsHelper.onEvent(mContext, "010321");
    }

    @Override
    public void doSelectionSearch(String url) {
        // The text is trimmed before the listener gets it. With empty text or no listener nothing
        // is searched, but the selection is still cancelled.
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            if (mListener != null) {
                mListener.onSelectionSearch(url);
            }
        }
        doSelectionCancel();
    }

    public void doSelectionCancel() {
        hidePopWindow();
        // On ICS and later one kernel call ends the selection; older versions reset the extend,
        // shift-pressed and text-selecting modes one by one.
        if (APIUtils.hasICS()) {
            getWebViewExt().completeSelectionExt();
        } else {
            getWebViewExt().setExtendSelectionExt(false);
            getWebViewExt().setShiftPressedModeExt(false);
            getWebViewExt().setTextSelectingModeExt(false);
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * The touch state below is kept across the events of one gesture and reset on each
     * ACTION_DOWN.
     */
    private int mNestedYOffset;
    private int mLastMotionX;
    private int mLastMotionY;
    private static final int INVALID_POINTER = -1;

    private int pointY;
    private long mLastScroll;
    /**
     * Two-element output arrays that are reused on every move: the nested-scroll parent writes the
     * X and Y it consumed, and how far it moved this view on screen.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private boolean mIsBeingDragged = false;
    /**
     * The pointer whose coordinates drive drags. It is INVALID_POINTER (-1) outside a gesture, so
     * findPointerIndex fails on a move without a prior DOWN.
     */
    private int mActivePointerId = INVALID_POINTER;
    private int mTouchSlop;


    private void onSecondaryPointerUp(final MotionEvent ev) {
        // Takes the index of the lifted pointer from the action bits. If that pointer was active,
        // tracking moves to the other of the first two indexes: lifting index 0 switches to index
        // 1, and lifting any other index switches to 0.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // Only Y is updated here; the caller reads both coordinates of the new active pointer
            // right after this call.
            mLastMotionY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    public void setSearchBoxHeight(int height) {
        // The height sets the threshold in onTouchEvent below which a release after a
        // nested-scroll drag is sent to the kernel as a cancel.
        this.mSearchBoxHeight = height;
        if (DEBUG) {
            Log.d(TAG, "[setSearchBoxHeight] height = " + height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;

        if (DEBUG) {
            Log.d(TAG, "[onTouchEvent] org event = " + event);
        }

        // Focus is requested on any event that arrives while the web view is unfocused, so it
        // holds focus before it handles the gesture.
        if (!getCurrentWebView().isFocused()) {
            getCurrentWebView().requestFocus();
        }

        final int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            mNestedYOffset = 0;
        }

        switch (action) {
            // A new gesture clears the record of what the parent consumed, anchors the last
            // position, and starts a vertical nested scroll.
            case MotionEvent.ACTION_DOWN: {
                mIsBdwindowComsumed = false;
                mBdwindowConsumed = 0;
                mLastMotionX = (int)event.getX();
                mLastMotionY = (int)event.getY();
                mActivePointerId = event.getPointerId(0);
                mIsBeingDragged = false;
                getMotionEventProducer()
                        .startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                final int activePointerIndex = event.findPointerIndex(mActivePointerId);
                // findPointerIndex returns -1 when the active pointer is not in this event; the
                // move is logged and only the nested-scroll step is skipped, not the listener or
                // kernel dispatch.
                if (activePointerIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=" + mActivePointerId
                            + " in onTouchEvent");
                    break;
                }

                final int x = (int) event.getX(activePointerIndex);
                final int y = (int) event.getY(activePointerIndex);
                // The deltas are the last position minus the current one, so a finger moving up
                // gives a positive deltaY. Example: last Y 500 and current Y 470 gives deltaY 30.
                int deltaX = mLastMotionX - x;
                int deltaY = mLastMotionY - y;

                if (!mIsBeingDragged) {
                    if (DEBUG) {
                        Log.d(TAG, "[onTouchEvent] deltaX = " + deltaX + " deltaY = " + deltaY);
                    }

                    // Only vertical drags count: deltaY must exceed the touch slop and also be
                    // larger than deltaX. With slop 16, deltaY 20 and deltaX 5 starts a drag,
                    // while deltaY 20 and deltaX 25 does not. Once set, the flag stays on until UP
                    // or CANCEL.
                    mIsBeingDragged = Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(
                            deltaX);

                }

                if (mIsBeingDragged) {
                    // Start with nested pre scrolling
                    mLastMotionX = x;
                    mLastMotionY = y;
                    // The parent is offered the scroll before the kernel. When it takes part, its
                    // share is removed from the deltas and the view's movement is added to the
                    // running totals.
                    if (getMotionEventProducer()
                            .dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                        mIsBdwindowComsumed = true;
                        mBdwindowConsumed += mScrollOffset[1];
                        deltaX -= mScrollConsumed[0];
                        deltaY -= mScrollConsumed[1];
                        mNestedYOffset += mScrollOffset[1];
                        // Removing the view's on-screen movement from the last Y keeps the next
                        // delta measuring only the finger, not the view moving under it.
                        mLastMotionY -= mScrollOffset[1];
                        // The event is shifted by the view's movement so the kernel sees
                        // coordinates relative to where the view now sits.
                        event.offsetLocation(0, -mScrollOffset[1]);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER;
                mIsBeingDragged = false;
                getMotionEventProducer().stopNestedScroll();
                // If the parent moved the view during this gesture but by less than two thirds of
                // the search box height, the release is changed to a cancel so the kernel does not
                // treat it as a tap. Example: height 150 gives threshold 150*2/3 = 100; a total of
                // -60 gives |60| < 100, so the event becomes a cancel.
                if (action == MotionEvent.ACTION_UP && mIsBdwindowComsumed) {
                    if (Math.abs(mBdwindowConsumed) <  mSearchBoxHeight * 2/3) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    if (DEBUG) {
                        Log.d(TAG, "[onTouch] bdwindow consumed = " + mBdwindowConsumed);
                    }
                }
                mBdwindowConsumed = 0;
                mIsBdwindowComsumed = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger becomes the active pointer, so drags follow the latest finger to
                // touch down.
                final int index = event.getActionIndex();
                mLastMotionX = (int) event.getX(index);
                mLastMotionY = (int) event.getY(index);
                mActivePointerId = event.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                // After onSecondaryPointerUp chooses the new active pointer, its index may still
                // be -1, in which case getX throws. Debug builds rethrow; release builds print the
                // trace and keep the old coordinates.
                try {
                    mLastMotionX = (int) event.getX(event.findPointerIndex(mActivePointerId));
                    mLastMotionY = (int) event.getY(event.findPointerIndex(mActivePointerId));
                } catch (IllegalArgumentException e) {
                    if (DEBUG) {
                        throw e;
                    } else {
                        e.printStackTrace();
                    }
                }
                break;
        }

        if (mTouchListener != null && mTouchListener.onTouch(this, event)) {
            // The touch listener consumed the event
            ret = true;
        } else {
            // The gesture detector's result decides whether the kernel sees the event; a true
            // result ends processing here.
            ret = mGestureDetector.onTouchEvent(event);
            if (!ret) {
                // The manual selection tracking below runs only when the kernel plugin is
                // unavailable. With the plugin, the kernel reports selections through
                // showSelectionActionDialogExt.
                if (!WebkitKernelPlugin.getInstance(mContext).isAvailable()) {
                    // A second finger ends extend-selection mode.
                    if (event.getPointerCount() > 1) {
                        getWebViewExt().setExtendSelectionExt(false);
                    } else {
                        boolean isExtendSelection = getWebViewExt().isExtendSelectionExt();
                        boolean isMultiChooseSelection = getWebViewExt().isTextSelectingModeExt();

                        int currentAction = event.getAction();
                        // While selecting, a DOWN with no selected text yet records the start
                        // corner in the left/top fields.
                        if (currentAction == MotionEvent.ACTION_DOWN && (isExtendSelection || isMultiChooseSelection) && mPopupWindow != null) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();

                            String selectionText = mPopupWindow.getSelection();
                            if (selectionText == null || selectionText.length() == 0) {
                                mPopupWindow.setPopLeftX(x);
                                mPopupWindow.setPopTopY(y);
                            }
                        }

                        // On release, the corner fields are updated. With no text yet this is the
                        // end corner; otherwise whichever handle lies on the release's side of the
                        // X midpoint moves. Example: stored X values 100 and 300 give midpoint
                        // 200, so a release at X 250 updates the right/bottom fields.
                        if (currentAction == MotionEvent.ACTION_UP && (isExtendSelection || isMultiChooseSelection)) {
                            if (mPopupWindow != null) {
                                int x = (int) event.getX();
                                int y = (int) event.getY();

                                String selectionText = mPopupWindow.getSelection();
                                if (selectionText == null || selectionText.length() == 0) {
                                    mPopupWindow.setPopRightX(x);
                                    mPopupWindow.setPopBottomY(y);
                                } else {
                                    int middleX = (mPopupWindow.getPopLeftX() + mPopupWindow.getPopRightX()) / 2;
                                    if (x > middleX) {
                                        mPopupWindow.setPopRightX(x);
                                        mPopupWindow.setPopBottomY(y);
                                    } else {
                                        mPopupWindow.setPopLeftX(x);
                                        mPopupWindow.setPopTopY(y);
                                    }
                                }
                            }
                            // Before ICS, onUp may show the popup, and its result is returned at
                            // once, so the release never reaches the kernel.
                            if (!APIUtils.hasICS()) {
                                return onUp();
                            }
                        }
                        // The popup is hidden while a selection is being dragged, and shown again
                        // on release.
                        if (currentAction == MotionEvent.ACTION_MOVE && (isExtendSelection || isMultiChooseSelection)) {
                            hidePopWindow();
                        }
                    }
                }
                // Exceptions from the kernel are swallowed, and ret keeps the detector's false
                // result.
                try {
                    if (DEBUG) {
                        Log.d(TAG, "final event = " + event);
                    }
                    ret = super.onTouchEvent(event);
                } catch (Exception e) {
                    if (AppRuntime.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    private GestureDetector initGestureDetector(Context context) {
        // The gesture listener is given this view; its results decide whether onTouchEvent stops
        // before the kernel.
        return new GestureDetector(context, new GestureListener(this));
    }

    private boolean onUp() {
        boolean isExtendSelection = getWebViewExt().isExtendSelectionExt();
        boolean isMultiChooseSelection = getWebViewExt().isTextSelectingModeExt();
        boolean isDrawSelectionPointer = getWebViewExt().isDrawSelectionPointerExt();

        boolean isActionUpConsumed = false;
        // The release is consumed when extend-selection is on, or when text-select mode is on and
        // the selection pointer is not yet drawn. Setting the pointer as drawn below means a later
        // release in text-select mode alone does not reopen the popup.
        if (isExtendSelection || (isMultiChooseSelection && !isDrawSelectionPointer)) {
            isActionUpConsumed = true;

            // The text is read before the popup is positioned and shown, and is stored on it after
            // it is visible.
            String selection = getSelection();
            calcPopWindowPos(mPopupWindow);
            showPopWindow();

            getWebViewExt().setDrawSelectionPointerExt(true);

            mPopupWindow.setSelection(selection);
        }
        return isActionUpConsumed;
    }

    public String getSelection() {
        String selection = getWebViewExt().getSelectionTextExt();
        // Never returns null; an absent kernel selection becomes the empty string.
        return selection == null ? "" : selection;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        BWebView.BHitTestResult result2 = getHitTestResult();
        if (result2 != null) {
            // The listener is told about the long press only while no selection popup or selection
            // mode is active, so a press during text selection is not reported.
            if (mListener != null && !checkPopMenuStatus()) {
                mListener.onLongPress(result2);
            }

            int type = result2.getType();
            if (AppRuntime.GLOBAL_DEBUG) {
                Log.d(TAG, "type: " + type);
            }
            // For every hit-test type except 0 and 9 the long click is reported as consumed; only
            // those two types leave the default long-click handling in place.
            if (type != 0 && type != 9) {
                result = true;
            }

        }
        return result;
    }

    public boolean checkPopMenuStatus() {
        // True when the popup is visible or either kernel selection mode is on. Both back-key
        // handling and long-press reporting check this.
        final boolean isPopMenuShowing = mPopupWindow != null && mPopupWindow.getVisibility() == View.VISIBLE;
        boolean isExtendSelection = getWebViewExt().isExtendSelectionExt();
        boolean isMultiChooseSelection = getWebViewExt().isTextSelectingModeExt();

        return isPopMenuShowing || isExtendSelection || isMultiChooseSelection;
    }

    private void showPopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.setVisibility(View.VISIBLE);
            int x = mPopupWindow.getPopX();
            int y = mPopupWindow.getPopY();

            android.view.ViewGroup.LayoutParams lp = mPopupWindow.getLayoutParams();
            // When the web view lays out children with AbsoluteLayout parameters, the position
            // goes into those parameters and a layout pass is requested. Otherwise the popup is
            // placed directly at its stored X and Y with its current size.
            if (lp instanceof AbsoluteLayout.LayoutParams) {
                ((AbsoluteLayout.LayoutParams) lp).x = x;
                ((AbsoluteLayout.LayoutParams) lp).y = y;
                mPopupWindow.requestLayout();
            } else {
                mPopupWindow.layout(x, y, x + mPopupWindow.getWidth(), y + mPopupWindow.getHeight());
            }
        }
    }

    private void hidePopWindow() {
        if (mPopupWindow != null) {
            // Only visibility changes; the stored corners and text stay for the next show.
            mPopupWindow.setVisibility(GONE);
        }
    }

    public void setEventListener(ExploreViewListener listener) {
        mListener = listener;
    }

    public void setExternalWebViewClient(BdSailorWebViewClient client) {
        mExternalWebViewClient = client;
    }

    public void setExternalWebViewClientExt(BdSailorWebViewClientExt client) {
        mExternalWebViewClientExt = client;
    }

    public void setExternalWebChromeClient(BdSailorWebChromeClient client) {
        mExternalWebChromeClient = client;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is never dispatched here, so the back handling in onKeyDown runs only when
        // a caller invokes onKeyDown directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        // Back is handled only when the superclass declined it. The ad-block guide is dismissed
        // first, then a custom view, an active selection and page history are tried in that order;
        // the first that applies consumes the key.
        if (!handled && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdBlockPopupWindow != null && mAdBlockPopupWindow.isShowing()) {
                mAdBlockPopupWindow.dismiss();
            }

            if (isCustomViewShowing()) {
                hideCustomView();
                return true;
            } else if (checkPopMenuStatus()) {
                doSelectionCancel();
                return true;
            } else if (canGoBack()) {
                // The TTS plugin is invoked with id "17" and no argument just before a back
                // navigation.
                TtsPluginInvoker.getInvoker("17").invoke(null);
                goBack();

                return true;
            }
        }
        // Returns the superclass result when no branch applied, such as back with nothing to close
        // and no history.
        return handled;
    }

    public boolean shouldGoBackOnKeyDown() {
        // True when neither a custom view nor the selection UI would take the back key, that is,
        // when back should become a history step or leave the screen.
        boolean handled = !isCustomViewShowing() && !checkPopMenuStatus();
        return handled;
    }

    @Override
    public boolean canGoBack() {
        boolean canGoBack = super.canGoBack();
        if (canGoBack) {
            BdSailorWebBackForwardList list = copyBackForwardList();
            // The history is treated as empty when the current entry is at index 1 and index 0 is
            // about:blank or a preload page. Example: [about:blank, article] at index 1 returns
            // false, while [search, article] at index 1 returns true.
            if (list.getCurrentIndex() == 1) {
                BdWebHistoryItem item = list.getItemAtIndex(0);
                if (TextUtils.equals(item.getUrl(), BLANK_URL) || isPreloadBlankPage(item.getUrl())) {
                    canGoBack = false;
                }
            }
        }
        return canGoBack;
    }

    @Override
    public void onErrorPageGoBack() {
        goBack();
    }

    @Override
    public void onErrorPageRefresh() {
        // The stored error is cleared before reloading, so the reload is not shown as a failure
        // when it succeeds.
        clearErrorCode();
        reload();
    }

    private int changeStateMaskByErrorCode(BdSailorWebView webview, int stateMask) {
        // Adds STATE_RECEIVE_ERROR when the view tag holds a non-zero code. Example:
        // STATE_PAGE_STARTED (1) with a tagged code becomes 1 | 32 = 33; with no tag it stays 1.
        int errCode = getEcrroCodeFromTag(webview);
        return (errCode != 0 ? (stateMask | STATE_RECEIVE_ERROR) : stateMask);
    }

    /**
     * 设置errCode标记
     */
    public void setErrorCodeFromTag(int errCode) {
        // The tag is written on this view; the getter below reads it from whatever view a callback
        // passes.
        setTag(R.id.webcontent_error_code, errCode);
    }

    /**
     * 获取 errCode标记
     */
    public int getEcrroCodeFromTag(BdSailorWebView webview) {
        // Returns 0, meaning no error, when the view is null or its tag is missing or not an
        // Integer.
        int errCode = 0;
        if (webview != null) {
            Object tag = webview.getTag(R.id.webcontent_error_code);
            if (tag instanceof Integer) {
                errCode = (Integer )tag;
            }
        }
        return errCode;
    }

    /**
     * Single-bit flags that callers combine with |, so one call to onStateChanged can report
     * several events.
     */
    public static final int STATE_PAGE_STARTED = 1;
    public static final int STATE_PROGRESS_CHANGED = 2;
    public static final int STATE_PAGE_FINISHED = 4;
    public static final int STATE_PAGE_RECEIVED = 8;
    public static final int STATE_START_SHOW = 16;
    public static final int STATE_RECEIVE_ERROR = 32;

    public void onStateChanged(int stateMask, Object newValue) {
        // newValue is cast to Integer here and in the progress branch; every caller shown passes
        // either null or an int progress.
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d(TAG, "onStateChanged " + stateMask + ", " + getShowState() + " newValue: " + (Integer) newValue);
        }

        // On STATE_START_SHOW, an error overlay left from an earlier show is removed. Then the
        // error from the tag is copied into the per-index array and shown; failing that, an error
        // already stored for this index is shown; failing both, the overlay stays hidden.
        if ((stateMask & STATE_START_SHOW) != 0) {
            if (getShowState() > BdExploreView.NOT_SHOW) {
                hideErrorPage();
            }
            if ((stateMask & STATE_RECEIVE_ERROR) != 0) {
                setErrorCode(getEcrroCodeFromTag(this));
                showErrorPage();
            } else if (getErrorCode() != 0) {
                showErrorPage();
            } else {
                hideErrorPage();
            }
        }

        if ((stateMask & STATE_PROGRESS_CHANGED) != 0) {
            // Example: progress 5 is raised to 10 and changes nothing; progress 60 passes the 50
            // mark and makes the view visible if it was not.
            int progress = (Integer) newValue;
            if (progress < PROGRESS_MIN) {
                progress = PROGRESS_MIN;
            }
            if (progress >= PROGRESS_MIN * 5) {
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }

            }

            // From Lollipop on, reaching 100 with a stored error code shows the error page again.
            if (APIUtils.hasLollipop() && progress == PROGRESS_MAX
                    && getErrorCode() != 0) {
                showErrorPage();
            }
        }
    }

    public int getShowState() {
        return mShowState;
    }

    public void setShowState(int state) {
        mShowState = state;
    }

    @Override
    public int getErrorCode() {
        // Returns 0 when the history is empty or no code has been stored.
        int errorCode = 0;
        BdSailorWebBackForwardList list = copyBackForwardList();
        if (list != null && list.getSize() != 0 && mErrorCodeList.size() != 0) {
            Integer errorInt = null;
            // With the blink kernel on Lollipop exactly, the value at the highest stored index is
            // used instead of the current index.
            if (APIUtils.isLollipop() && hasBlinkKernel()) {
                // error code stored at the highest history index
                errorInt = mErrorCodeList.valueAt(mErrorCodeList.size() - 1);
            } else {
                // SparseIntArray.get returns 0 for an index that has no entry, so a page never
                // marked failed reads as no error.
                errorInt = mErrorCodeList.get(list.getCurrentIndex());
            }
            if (errorInt != null) {
                errorCode = errorInt;
            }
        }
        return errorCode;
    }

    private boolean hasBlinkKernel() {
        return WebkitKernelPlugin.getInstance(getContext()).isAvailable();
    }

    public void setErrorCode(int errorCode) {
        // The code is stored under the current history index; it does nothing when there is no
        // back-forward list.
        BdSailorWebBackForwardList list = copyBackForwardList();
        if (list != null) {
            mErrorCodeList.put(list.getCurrentIndex(), errorCode);
        }
    }

    public void clearErrorCode() {
        if (DEBUG) {
            Log.d(TAG, "clearErrorCode()");
        }

        BdSailorWebBackForwardList list = copyBackForwardList();
        if (list != null) {
            // Both the current index and the one above it are reset to 0.
            mErrorCodeList.put(list.getCurrentIndex(), 0);
            mErrorCodeList.put(list.getCurrentIndex() + 1, 0);
        }

        // If the tag holds an error, the page's title, background and body are blanked through
        // JavaScript and the tag is reset to 0, so later state changes stop adding
        // STATE_RECEIVE_ERROR.
        if (getEcrroCodeFromTag(this) != 0) {
            loadUrl("javascript:document.title='';document.body.style.backgroundColor='#fff';document.body.innerHTML=''");
            setErrorCodeFromTag(0);
        }
    }

    @Override
    public void goBack() {
        // The error state is cleared before the superclass navigates back.
        clearErrorCode();
        super.goBack();
    }

    public void hideErrorPage() {
        // The overlay is detached from its parent, told to release its resources, and the
        // reference is dropped. Calling this with no overlay does nothing.
        if (mErrorView != null) {
            View errorPage = mErrorView.getView();
            if (errorPage != null) {
                ViewGroup parent = (ViewGroup) errorPage.getParent();
                if (parent != null) {
                    parent.removeView(errorPage);
                }
            }
            mErrorView.onDestory();
            mErrorView = null;
        }
    }

    public void updateUIForNight(boolean isNightMode) {
        if (mErrorView != null) {
            mErrorView.updateUIForNight(isNightMode);
        }
    }

    public void showErrorPage() {
        // The old overlay is removed on both paths, so at most one error page is attached at a
        // time.
        int errorCode = getErrorCode();
        if (errorCode == 0) {
            hideErrorPage();
        } else {
            hideErrorPage();
            View errorPage = null;
            // A listener-supplied page takes priority over the default. Whatever view is used must
            // implement ErrorPageView, because it is cast below.
            if (mListener != null) {
                errorPage = mListener.onCreateCustomErrorPage(errorCode);
            }

            if (errorPage == null) {
                errorPage = createDefaultErrorPage(errorCode);
            }
            mErrorView = (ErrorPageView) errorPage;

            ViewGroup parentView = (ViewGroup) getCurrentWebView().getParent();
            FrameLayout.LayoutParams lp = null;
            // With an embedded title bar, the overlay is full width and as tall as the web view
            // minus the title bar, pinned to the bottom. Example: 1200px view and 150px bar gives
            // a 1050px overlay. Otherwise it copies the web view's current size.
            if (BdFrameView.useEmbededTitleBarApi() && getEmbeddedTitlebar() != null) {
                int height = getEmbeddedTitlebar().getHeight();
                lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        getCurrentWebView().getHeight() - getEmbeddedTitlebar().getHeight(),
                        Gravity.BOTTOM);
            } else {
                lp = new FrameLayout.LayoutParams(
                        getCurrentWebView().getWidth(), getCurrentWebView().getHeight());
            }

            // The overlay is added to the web view's parent, as a sibling drawn over the page
            // rather than as content inside it.
            parentView.addView(errorPage, lp);
            if (mListener != null) {
                mListener.onShowErrorPage();
            }
        }
    }

    private BdErrorView createDefaultErrorPage(int errorCode) {
        // The default error view is built once and wired to this view's listeners and touch
        // listener; later calls reuse that instance. The statistics event is sent on every call.
        if (mDefaultErrorView == null) {
            BdErrorView view = new BdErrorView(getContext());
            view.updateUIForNight(WebkitKernelPlugin.isNightMode(getContext()));
            view.setClickListener();
            view.setAttachedFixedWebView(this);
            view.setEventListener(this);
            view.setTouchListener(mTouchListener);
            mDefaultErrorView = view;
        }
        StatisticsHelper.onEvent(getContext(), "010362");
        return mDefaultErrorView;
    }

    /**
     * Handles navigation, page lifecycle, errors and subresource requests before forwarding to the
     * external client.
     */
    class BdExploreViewClient extends BdSailorWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "webviewclient::shouldOverrideUrlLoading");
            }

            boolean handled = false;
            // The app scheme is always reported as handled, so the kernel never loads it. It is
            // only dispatched when the current page URL is empty or UrlCheckUtils reports type 0
            // for it.
            if (url != null && url.startsWith("baiduboxapp://")) {


                String currentUrl = view.getUrl();
                if (TextUtils.isEmpty(currentUrl) || (UrlCheckUtils.getUrlType(currentUrl) == 0)) {
                    Uri uri = Uri.parse(url);
                    SchemeRequest request = new SchemeRequest(uri);

                    if (mMainDispatcher == null) {
                        mMainDispatcher = new SchemeDispatcher();
                    }
                    mMainDispatcher.handle(getContext(), request, BdExploreView.this);
                }

                handled = true;
            } else if (url.startsWith("about:")) {
                handled = false;
            } else if (SchemaMenuManager.isEnhancementScheme(url, getContext())) {
                //初始化schema增强服务, 仅当schema匹配时进行动作
                SchemaMenuManager.showMenuFrom(url, view.getUrl(), getContext(), mFatherWindowTabId);
                handled = true;
            } else {
                try {
                    // Special schemes handled by BaseWebView end here and are recorded in
                    // statistics. If no activity can open the URL, a toast is shown and the URL
                    // still counts as handled.
                    if (BaseWebView.handleSpecialScheme(view.getContext(), url)) {
                        addSpecialSchemeStatistic(view, view.getContext(), url);
                        return true;
                    }
                } catch (BaseWebView.ActivityNotStartedException e) {
                    Toast.makeText(view.getContext(), R.string.activity_not_found,
                                   Toast.LENGTH_SHORT).show();
                    return true;
                }
                // The external client is asked before the superclass, and the superclass is asked
                // only when the external client declines.
                if (mExternalWebViewClient != null) {
                    handled = mExternalWebViewClient.shouldOverrideUrlLoading(view, url);
                }
                if (!handled) {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }

            }
            return handled;
        }

        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            if (DEBUG) {
                Log.d(TAG, "webviewclient::onPageStarted");
            }

            // The URL is recorded before the preload check, so shouldInterceptRequest applies
            // ad-block rules against preload pages as well.
            mCurrentUrl = url;
            setShowState(NOT_SHOW);

            // Preload pages skip the external client and the state machine, so they never reach
            // the UI listeners.
            if (isPreloadBlankPage(url)) {
                if (PrefetchDebug.DEBUG) {
                    android.util.Log.e("SearchPrefetch", "PreloadBlankPage start:" + System.currentTimeMillis());
                }
            } else {
                if (mExternalWebViewClient != null) {
                    mExternalWebViewClient.onPageStarted(view, url, favicon);
                    // The state change is reported only when an external client is set.
                    int stateMask = changeStateMaskByErrorCode(view, STATE_PAGE_STARTED);
                    onStateChanged(stateMask, null);
                }

                // The ad-block guide from the previous page is dismissed when a new normal page
                // starts.
                if (mAdBlockPopupWindow != null && mAdBlockPopupWindow.isShowing()) {
                    mAdBlockPopupWindow.dismiss();
                }
            }

        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "webviewclient::onPageFinished" + " url=" + url);
            }



            boolean webPageTypeNormal = true;
            // A finished preload page is cleared from history so back cannot return to it. If it
            // recorded an error, the view is made invisible; onStateChanged shows it again once
            // progress reaches 50.
            if (isPreloadBlankPage(url)) {
                webPageTypeNormal = false;

                if (PrefetchDebug.DEBUG) {
                    android.util.Log.e("SearchPrefetch", "PreloadBlankPage finished:" + System.currentTimeMillis());
                }
                clearHistory();
                if (DEBUG) {
                    Log.i(TAG, "======== preloaded ===========");
                    Log.i(TAG, "preloaded url:" + url);
                }
                int errCode = getEcrroCodeFromTag(view);
                if (errCode != 0) {
                    setVisibility(INVISIBLE);
                    if (DEBUG) {
                        Log.e(TAG, "======== preloaded error:" + errCode);
                    }
                }
            }

            if (webPageTypeNormal) {
                if (mExternalWebViewClient != null) {
                    mExternalWebViewClient.onPageFinished(view, url);
                    // Finish adds STATE_START_SHOW if nothing has been shown yet, or always with
                    // the blink kernel. Example: NOT_SHOW gives 4 | 16 = 20, and with a tagged
                    // error 20 | 32 = 52. The state then becomes HAS_SHOWN.
                    int stateMask = (mShowState == NOT_SHOW || hasBlinkKernel()) ? (STATE_PAGE_FINISHED | STATE_START_SHOW) : STATE_PAGE_FINISHED;
                    setShowState(HAS_SHOWN);
                    stateMask = changeStateMaskByErrorCode(view, stateMask);
                    onStateChanged(stateMask, null);
                }

                // The guide is shown only for pages the ad-block manager flags, and only if it is
                // not already showing.
                if (AdBlockManager.shouldBlockUrl(getContext(), url) && mAdBlockPopupWindow != null &&
                        !mAdBlockPopupWindow.isShowing()) {
                    mAdBlockPopupWindow.showAtLocation(BdExploreView.this, Gravity.NO_GRAVITY, 0, 0);
                    if (mHandler != null) {
                        // Any pending dismiss is removed first, so only one is ever queued. The
                        // delay is read from preferences with a default of 5 seconds, giving 5000
                        // ms.
                        mHandler.removeCallbacks(mDismissTask);
                        int defaultSeconds = 5;
                        int seconds = PreferenceUtils.getInt("ad_block_show_seconds", defaultSeconds);
                        mHandler.postDelayed(mDismissTask, seconds * 1000);
                    }
                }
            }
        }

        @Override
        public void doUpdateVisitedHistory(BdSailorWebView view, String url, boolean isReload) {
            if (DEBUG) {
                Log.d(TAG, "webviewclient::doUpdateVisitedHistory url = "
                        + url + " isReload = " + isReload);
            }

            // Any non-null URL moves the state to START_SHOW, preload pages included.
            if (url != null) {
                setShowState(START_SHOW);
            }

            if (!isPreloadBlankPage(url)) {
                if (mExternalWebViewClient != null) {
                    mExternalWebViewClient.doUpdateVisitedHistory(view, url, isReload);
                }
                // Reloads and about:blank are not recorded. Other URLs are saved 1200 ms later,
                // from a copy of the shared item and with the application context rather than this
                // view's context.
                if (!isReload && !TextUtils.equals(url, BLANK_URL)) {
                    mVisitedSite.setUrl(url);
                    mVisitedSite.setTitle(getTitle());
                    mVisitedSite.setIcon(null);
                    mVisitedSite.setTime(System.currentTimeMillis());
                    VisitedSiteControl.VisitedSiteItem copy = new VisitedSiteControl.VisitedSiteItem(mVisitedSite);
                    final Context appCtx = getContext().getApplicationContext();
                    // 延迟存储历史
                    ThreadUtils.postDelayed(new VisitedSiteSaveTask(this, copy, appCtx), 1200);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        public void onReceivedError(BdSailorWebView view, int errorCode,
                String description, String failingUrl) {
            // The superclass is called first, before any flags are set or the error is forwarded.
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (DEBUG) {
                Log.d(TAG, "webviewclient::onReceivedError errorCode: " + errorCode);
            }

            // A failed HTTPS preload sets a static flag on SearchManager.
            if (isHttpsPreloadBlankPage(failingUrl)) {
                SearchManager.sPreloadHttpsError = true;
            }

            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            // Every error code except -10 is written to the view tag, where
            // changeStateMaskByErrorCode turns it into STATE_RECEIVE_ERROR.
            if (errorCode != -10) {
                setErrorCodeFromTag(errorCode);
            }
        }

        @Override
        public void onReceivedSslError(BdSailorWebView view, BSslErrorHandler handler,
                BSslError error) {
            if (DEBUG) {
                Log.d(TAG, "webviewclient::onReceivedSslError");
            }

            if (error != null && isHttpsPreloadBlankPage(error.getUrl())) {
                SearchManager.sPreloadHttpsError = true;
            }

            // The handler goes only to the external client; without one this method never calls
            // the handler.
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onReceivedSslError(view, handler, error);
            }

            // Any error overlay is removed, so it cannot hide whatever the external client shows
            // for the certificate problem.
            hideErrorPage();
        }

        @Override
        public void onReceivedHttpAuthRequest(BdSailorWebView view,
                BHttpAuthHandler handler, String host, String realm) {
            if (DEBUG) {
                Log.d(TAG, "webviewclient::onReceivedHttpAuthRequest");
            }

            // Without an external client the auth handler is never called.
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }

        @Override
        public void onFormResubmission(BdSailorWebView view, Message dontResend, Message resend) {
            if (DEBUG) {
                Log.d(TAG, "webviewclient::onFormResubmission");
            }

            // Without an external client neither resubmission message is sent.
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onFormResubmission(view, dontResend, resend);
            }
        }

        @Override
        public BWebResourceResponse shouldInterceptRequest(BdSailorWebView webview, String url) {
            if (DEBUG) {
                Log.d(TAG, "adblock s=" + url);
            }
            BWebResourceResponse response = null;
            // Requests are passed through unchanged when no page has started or the current page
            // is on the ad-block whitelist.
            if (TextUtils.equals(mCurrentUrl, "") || AdBlockManager.isInWhiteList(mContext, mCurrentUrl)) {
                response = super.shouldInterceptRequest(webview, url);
            } else {
                // Stubbing needs the kernel ad-block switch and the whitelist switch both on, and
                // at least one host record.
                if (AdBlockManager.isKernelEnabled(mContext) && AdBlockManager.isWhiteListSwitchOn(mContext) &&
                        AdBlockManager.getHostRecords() != null && !AdBlockManager.getHostRecords().isEmpty() && mCurrentUrl != null) {
                    if (DEBUG) {
                        Log.d(TAG, "adblock s=" + url + ", current url=" + mCurrentUrl);
                    }
                    Uri currentUri = Uri.parse(mCurrentUrl);
                    String host = currentUri.getHost();
                    Map<String, HostRecord> recordsMap = AdBlockManager.getHostRecords();
                    String matchedHost = null;
                    // Looks for a record whose key equals the current page's host exactly; no
                    // suffix or subdomain matching is done.
                    for (String recordHost : recordsMap.keySet()) {
                        if (TextUtils.equals(recordHost, host)) {
                            matchedHost = recordHost;
                        }
                    }
                    if (matchedHost != null) {
                        HostRecord hostRecord = recordsMap.get(matchedHost);
                        // A request whose URL exactly equals one listed in the host record gets an
                        // empty "<div/>" HTML body instead of the network resource. Example: on a
                        // page whose host is a.example, a request for a URL listed under the
                        // a.example record is stubbed.
                        for (String content : hostRecord.getUrls()) {
                            if (TextUtils.equals(content, url)) {
                                String data = "<div/>";
                                ByteArrayInputStream input = new ByteArrayInputStream(data.getBytes());
                                return new BWebResourceResponse("text/html", null, input);
                            }
                        }
                    }
                }
                // Anything not stubbed falls through to the default handling.
                response = super.shouldInterceptRequest(webview, url);
            }
            return response;
        }
    }

    /**
     * Handles kernel-specific lifecycle callbacks and forwards them to the external extended
     * client.
     */
    private class BdExploreViewClientExt extends BdSailorWebViewClientExt {

        @Override
        public void onRestoreFromPageCacheDid(BdSailorWebView webView, String url) {
            super.onRestoreFromPageCacheDid(webView, url);

            // Preload pages restored from the page cache are only logged, as in onPageStarted.
            if (isPreloadBlankPage(url)) {
                if (PrefetchDebug.DEBUG) {
                    android.util.Log.e("SearchPrefetch", "PreloadBlankPage start:" + System.currentTimeMillis());
                }
            } else {
                /** 从cache中恢复的，清除错误码 */
                clearErrorCode();

                if (mExternalWebViewClientExt != null) {
                    mExternalWebViewClientExt.onRestoreFromPageCacheDid(webView, url);
                }
                // A cache restore skips the usual start, progress and finish steps, so it goes
                // straight to HAS_SHOWN and reports finish plus first show in one call.
                setShowState(HAS_SHOWN);
                int stateMask = changeStateMaskByErrorCode(webView, STATE_PAGE_FINISHED | STATE_START_SHOW);
                onStateChanged(stateMask, null);
            }
        }

        @Override
        public void onFirstLayoutDidExt(BdSailorWebView webView, String url) {
            super.onFirstLayoutDidExt(webView, url);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onFirstLayoutDidExt(webView, url);
            }
        }

        @Override
        public void onFirstPaintDidExt(BdSailorWebView webView, String url) {
            super.onFirstPaintDidExt(webView, url);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onFirstPaintDidExt(webView, url);
            }
        }

        @Override
        public void onUrlRedirectedExt(BdSailorWebView webView, String fromUrl, String toUrl) {
            super.onUrlRedirectedExt(webView, fromUrl, toUrl);
            if (DEBUG) {
                Log.i(TAG, "onUrlRedirected - originalUrl:" + fromUrl + ",redirectUrl:" + toUrl);
            }
        }

        @Override
        public void antiHijackSignExt(BdSailorWebView webView, String sysTime) {
            // Forwarded only; the superclass is not called for this callback.
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.antiHijackSignExt(webView, sysTime);
            }
        }
    }

    /**
     * Gets kernel selection events and drives the same popup used by the manual tracking in
     * onTouchEvent.
     */
    private class BdExploreChromeClientExt extends BdSailorWebChromeClientExt {

        @Override
        public void showSelectionActionDialogExt(BdSailorWebView webview, int topViewY, int bottomViewY,
                int leftViewX, int rightViewX, String selectionString) {
            super.showSelectionActionDialogExt(
                    webview, topViewY, bottomViewY, leftViewX, rightViewX, selectionString);
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::showSelectionActionDialogEx");
            }

            if (mPopupWindow != null) {
                // The kernel supplies the selection corners directly, so they are stored as given
                // and calcPopWindowPos orders them.
                mPopupWindow.setPopLeftX(leftViewX);
                mPopupWindow.setPopRightX(rightViewX);
                mPopupWindow.setPopTopY(topViewY);
                mPopupWindow.setPopBottomY(bottomViewY);
                mPopupWindow.setSelection(selectionString);
                calcPopWindowPos(mPopupWindow);
            }

            // showPopWindow checks for null itself, so this call is safe whether or not the popup
            // exists.
            showPopWindow();
        }

        @Override
        public void hideSelectionActionDialogExt(BdSailorWebView webview) {
            super.hideSelectionActionDialogExt(webview);
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::hideSelectionActionDialogEx");
            }

            hidePopWindow();
        }
    }

    /**
     * Black full-window container for custom views.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(
                    android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every touch is consumed, so nothing reaches the browser UI underneath while a custom
            // view is up.
            return true;
        }
    }

    @Override
    public void setFullscreen(Activity activity, boolean flag) {
        // The flag mask limits the change to FLAG_FULLSCREEN, leaving the window's other flags as
        // they were.
        activity.getWindow().setFlags(flag ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0x00000000,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void hideCustomView() {
        // Does nothing when no custom view is showing or the context is not an Activity; in the
        // latter case the custom view stays recorded.
        if (mCustomView == null) {
            return;
        }
        Context context = getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        // Full screen is cleared before the container is removed. The fields are reset before the
        // callback runs, so the callback sees no custom view. The orientation saved by
        // showCustomView is restored last.
        setFullscreen(activity, false);
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
        activity.setRequestedOrientation(mOriginalOrientation);
    }

    private void showCustomView(View view, int requestedOrientation,
            BWebChromeClient.BCustomViewCallback callback) {
        Context context = getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity != null) {
            // When a custom view is already up, the new one is refused at once by telling its
            // callback it is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The current orientation is saved so hideCustomView can restore it.
            mOriginalOrientation = activity.getRequestedOrientation();
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

            // The view is wrapped in the black, touch-eating container and added to the decor
            // view, so it covers the whole window.
            mFullscreenContainer = new FullscreenContainer(activity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decorView.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            setFullscreen(activity, true);
            mCustomViewCallback = callback;
            activity.setRequestedOrientation(requestedOrientation);

        }
    }

    public boolean isCustomViewShowing() {
        return mCustomView != null;
    }

    private void disableControls(Context context) {
        WebkitKernelPlugin kernelPlugin = WebkitKernelPlugin.getInstance(context);
        // On Honeycomb and later without the kernel plugin, built-in zoom is turned on with its
        // on-screen buttons hidden, so pinch zoom stays. Otherwise the kernel's zoom button
        // controller is fetched.
        if (APIUtils.hasHoneycomb() && !kernelPlugin.isAvailable()) {
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
        } else {
            zoomControll = getWebViewExt().getZoomButtonsControllerExt();
        }
        // Skipped when no controller was fetched or the kernel returned none. Otherwise the
        // controller is hidden, stripped of its listener and disabled.
        if (zoomControll != null) {
            zoomControll.setOnZoomListener(null);
            zoomControll.setVisible(false);
            zoomControll.getZoomControls().setVisibility(View.GONE);
            zoomControll.getZoomControls().setEnabled(false);
        }
    }

    public interface FullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * Adds show-state tracking to progress, title and icon callbacks, manages custom views, and
     * forwards the rest to the external chrome client.
     */
    class BdExploreChromeClient extends BdSailorWebChromeClient {

        @Override
        public void onProgressChanged(BdSailorWebView view, int newProgress) {
            // Progress is ignored entirely when no external client is set.
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onProgressChanged(view, newProgress);
                int stateMask = STATE_PROGRESS_CHANGED;

                // The first progress report after doUpdateVisitedHistory adds STATE_START_SHOW,
                // marks HAS_SHOWN and removes a stale error page. Example: progress 30 then gives
                // 2 | 16 = 18.
                if (mShowState == START_SHOW) {
                    stateMask |= STATE_START_SHOW;
                    setShowState(HAS_SHOWN);
                    hideErrorPage();
                }

                if (mExternalWebChromeClient != null) {
                    onStateChanged(stateMask, newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(BdSailorWebView view, String title) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onReceivedTitle " + title);
            }

            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onReceivedTitle(view, title);
                int stateMask = changeStateMaskByErrorCode(view, STATE_PAGE_RECEIVED);
                if (mExternalWebChromeClient != null) {
                    onStateChanged(stateMask, null);
                }
            }

            // The visit is recorded with its title unless redirect-URL handling is enabled and the
            // current URL is a redirect.
            if (!BrowserUtils.isHfRedirectUrlEnabled() || !Utility.isRedirectUrl(getUrl())) {
                VisitedSiteControl control = VisitedSiteControl.getInstance(getContext());
                mVisitedSite.setUrl(getUrl());
                mVisitedSite.setTitle(title);
                control.recordVisit(mVisitedSite);
            }
        }

        @Override
        public void onReceivedIcon(BdSailorWebView view, Bitmap icon) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onReceivedIcon");
            }
            super.onReceivedIcon(view, icon);

            // Skipped under the same redirect condition as onReceivedTitle.
            if (!BrowserUtils.isHfRedirectUrlEnabled() || !Utility.isRedirectUrl(getUrl())) {
                // save favicon
                VisitedSiteControl control = VisitedSiteControl.getInstance(getContext());
                VisitedSiteControl.VisitedSiteItem item = new VisitedSiteControl.VisitedSiteItem();
                mVisitedSite.setUrl(getUrl());
                mVisitedSite.setIcon(icon);
                control.recordVisit(item);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster(BdSailorWebView view) {
            // Returning null leaves the video poster to the kernel.
            return null;
        }

        @Override
        public View getVideoLoadingProgressView(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::getVideoLoadingProgressView");
            }

            // The progress view is inflated once and the same instance is returned on later calls.
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                mVideoProgressView = inflater
                        .inflate(R.layout.browser_video_loading_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public boolean onCreateWindow(BdSailorWebView view, boolean isDialog,
                boolean isUserGesture, Message resultMsg) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onCreateWindow");
            }

            // Without an external client no new window is created.
            return mExternalWebChromeClient != null ? mExternalWebChromeClient.onCreateWindow(view,
                    isDialog, isUserGesture, resultMsg) : false;
        }

        @Override
        public void onCloseWindow(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onCloseWindow");
            }
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onCloseWindow(view);
            }
        }

        @Override
        public boolean onHideCustomView(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onHideCustomView");
            }
            // Always reports the hide as handled, including when no custom view was showing.
            hideCustomView();
            return true;
        }

        @Override
        public boolean onShowCustomView(BdSailorWebView webView, View view,
                BWebChromeClient.BCustomViewCallback callback) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onShowCustomView");
            }
            // Any current custom view is closed first, so the overload below does not refuse the
            // new one. The view is then forced to landscape.
            hideCustomView();
            Context context = getContext();
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null) {
                onShowCustomView(webView, view, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                        callback);
            }
            return true;
        }

        @Override
        public boolean onShowCustomView(BdSailorWebView webView, View view,
                int requestedOrientation,
                BWebChromeClient.BCustomViewCallback callback) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onShowCustomView");
            }

            // Always returns true, including when no view is shown because the context is not an
            // Activity or one is already showing.
            showCustomView(view, requestedOrientation, callback);
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(BdSailorWebView view,
                String origin, BGeolocationPermissions.BCallback callback) {
            // Without an external client the permission callback is never called.
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onGeolocationPermissionsShowPrompt(view, origin, callback);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onGeolocationPermissionsHidePrompt");
            }

            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onGeolocationPermissionsHidePrompt(view);
            }
        }

        @Override
        public boolean onJsAlert(BdSailorWebView view, String url, String message,
                BJsResult result) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onJsAlert");
            }

            // Returning false when there is no external client lets the kernel show its own alert;
            // the confirm and prompt dialogs below work the same way.
            return mExternalWebChromeClient != null ? mExternalWebChromeClient.onJsAlert(view,
                    url, message, result) : false;
        }

        @Override
        public boolean onJsConfirm(BdSailorWebView view, String url, String message,
                BJsResult result) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onJsConfirm");
            }

            return mExternalWebChromeClient != null ? mExternalWebChromeClient.onJsConfirm(view,
                    url, message, result) : false;
        }

        @Override
        public boolean onJsPrompt(BdSailorWebView view, String url, String message,
                String defaultValue, BJsPromptResult result) {
            if (DEBUG) {
                Log.d(TAG, "chromeclient::onJsPrompt");
            }

            return mExternalWebChromeClient != null ? mExternalWebChromeClient.onJsPrompt(view,
                    url, message, defaultValue, result) : false;
        }

        @Override
        public boolean onShowFileChooser(BdSailorWebView webView, BValueCallback<Uri[]> filePathCallback,
                                         BWebChromeClient.BFileChooserParams fileChooserParams) {
            // The chooser opens even when permissions are missing; the toast is only a warning.
            showToastIfNoNeededPermissions(webView);
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void openFileChooser(BdSailorWebView webView, BValueCallback<Uri> filePathCallback,
                                    String acceptType, String capture) {
            showToastIfNoNeededPermissions(webView);
            super.openFileChooser(webView, filePathCallback, acceptType, capture);
        }
    }

    private void addSpecialSchemeStatistic(BdSailorWebView view, Context ctx, String url) {
        if (url.startsWith("wtai://")) {
            final int prefixLen = "wtai://wp/wc;".length();
            if (url.length() > prefixLen) {
                final String telStr = url.substring(prefixLen);
                // Parameter order is fixed: page URL (or "" when empty), number, common
                // parameters, then the tab id.
                List<String> alist = new ArrayList<String>();
                if (TextUtils.isEmpty(view.getUrl())) {
                    alist.add("");
                } else {
                    alist.add(view.getUrl());
                }
                alist.add(telStr);
                StatisticsHelper.appendCommonParams(alist);
                alist.add(mFatherWindowTabId);
                StatisticsHelper.onEventWithParams(ctx, "010341", alist);
            }
        } else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
            // The sms and smsto branch records nothing when no number can be extracted.
            final String telStr = BaseWebView.extractTelFromUri(url);
            if (!TextUtils.isEmpty(telStr)) {
                List<String> alist = new ArrayList<String>();
                if (TextUtils.isEmpty(view.getUrl())) {
                    alist.add("");
                } else {
                    alist.add(view.getUrl());
                }
                alist.add(telStr);
                StatisticsHelper.appendCommonParams(alist);
                alist.add(mFatherWindowTabId);
                StatisticsHelper.onEventWithParams(ctx, "010352", alist);
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets every scroll change after the superclass has handled it.
        if (mListener != null) {
            mListener.onExploreViewScrollChanged(l, t, oldl, oldt);
        }
    }

    private void initMusicScheme() {
        // The dispatcher is created if shouldOverrideUrlLoading has not already created it, and
        // both share it.
        if (mMainDispatcher == null) {
            mMainDispatcher = new SchemeDispatcher();
        }
        
        MusicPlayDispatcher musicDispatcher = new MusicPlayDispatcher();
        musicDispatcher.setMusicPlayer(new MusicPlayCallback(this));
        // The audio handler is registered under the key "audio", with a MusicPlayCallback bound to
        // this view as its player.
        mMainDispatcher.register("audio", musicDispatcher);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showToastIfNoNeededPermissions(BdSailorWebView webview) {
        // checkSelfPermission exists only from Marshmallow, hence the runtime check and the
        // TargetApi annotation. A null view or context returns quietly.
        if (APIUtils.hasMarshMallow()) {
            if (webview == null) {
                return;
            }
            Context context = webview.getContext();
            if (context == null) {
                return;
            }

            // Missing either the microphone or the camera permission is enough for the toast.
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, R.string.input_file_no_permission_note_text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean isPreloadBlankPage(String url) {
        // Null or empty URLs are never preload pages. Prefix matching lets the timestamped URLs
        // from getPreloadPageUrl and the prefetch URLs from getPrefetchBlankUrl match.
        return !TextUtils.isEmpty(url) && (url.startsWith(PRELOAD_BLANK_URL)
                || url.startsWith(PRELOAD_BLANK_URL_HTTPS) || url.startsWith(PREFETCH_BLANK_URL));
    }

    private static boolean isHttpsPreloadBlankPage(String url) {
        // Only the HTTPS preload prefix counts; the error callbacks use it to set the
        // SearchManager flag.
        return !TextUtils.isEmpty(url) && url.startsWith(PRELOAD_BLANK_URL_HTTPS);
    }

    public static String getPreloadPageUrl(boolean isHttpsEnabled) {
        // The current time in milliseconds becomes the word parameter, so every preload URL is
        // unique, for example word=<current millis>.
        String time = String.valueOf(System.currentTimeMillis());
        if (isHttpsEnabled) {
            return Utility.addParam(PRELOAD_BLANK_URL_HTTPS, PROLOAD_URL_PARAM_WORD, time);
        }
        return Utility.addParam(PRELOAD_BLANK_URL, PROLOAD_URL_PARAM_WORD, time);
    }

    public static String getPrefetchBlankUrl() {
        String prefetchPage = PREFETCH_BLANK_URL;
        // Debug builds can swap the base page or add an async debug parameter; release builds
        // always start from PREFETCH_BLANK_URL.
        if (DEBUG) {
            if (DebugFeaturesLayout.isPresearchRdEnabled()) {
                prefetchPage = "http://presearch-dev.example:8003/searchframe?debug=async&tn=zbios";
            }
            if (DebugFeaturesLayout.isPresearchDebugEnabled()) {
                prefetchPage += "&debug=async";
            }
        }
        String sampleTag = PrefetchHelper.buildPrefetchTag();
        // The base URL already has a query string, so the sample tag is appended with "&". An
        // empty tag leaves the URL unchanged.
        if (!TextUtils.isEmpty(sampleTag)) {
            if (DEBUG) {
                Log.d(TAG, "t_samp=" + sampleTag);
            }
            prefetchPage += "&t_samp=" + sampleTag;
        }
        return prefetchPage;
    }

    @Override
    public void destroy() {
        // The touch listener is dropped before the kernel teardown, so onTouchEvent cannot pass
        // events to it afterwards.
        mTouchListener = null;
        super.destroy();
    }

    public boolean isDestroyedEx() {
        return getWebViewExt().isDestroyedExt();
    }

    public void executeJsScriptSailor(String js) {
        // The script runs later on the UI thread through ExecuteJsTask, so this method can be
        // called from any thread.
        Utility.runOnUiThread(new ExecuteJsTask(this, js));
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public MotionEventProducer getMotionEventProducer() {
        // Created on first use and kept for the life of the view; init's call is the first in
        // practice.
        if (mMotionEventProducer == null) {
            mMotionEventProducer = new MotionEventProducer(this);
        }
        return mMotionEventProducer;
    }

    public void setWindowTabId(String tabId) {
        // Later special-scheme statistics and schema menus use the new id.
        this.mFatherWindowTabId = tabId;
    }

    public String getWindowTabId() {
        return mFatherWindowTabId;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only logs the new and old heights in debug builds; no resize handling happens here.
        if (DEBUG) {
            Log.d(TAG, "[onSizeChanged] h = " + h + " oldh = " + oldh);
        }
    }

    @Override
    public void handleSchemeDispatchCallback(String source, String msg) {
        // The source and message go to SchemeCallbackTask, which runs on the UI thread.
        Utility.runOnUiThread(new SchemeCallbackTask(this, source, msg));
    }
}
