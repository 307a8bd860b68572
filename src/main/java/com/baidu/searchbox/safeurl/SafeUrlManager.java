/*
 * Coordinates URL safety checks and the popups that report them. Every plugin command goes through
 * invokePlugin, which starts SDK initialization on a background thread while mInited is false.
 * Popups are chosen by checkAndShow and showSafePopup and posted to the anchor view. The setup
 * methods fill them in, and showPopupWindow shows them, keeping the current window in
 * mPopupWindow. dismissPopup closes that window and cancels the timed auto-close posted to the
 * main-thread handler. Log entries are keyed by source plus URL in logCache and sent to the plugin
 * once complete; the last level per URL is kept in levelCache.
 */
package com.baidu.searchbox.safeurl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.PreferenceUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 加载url前安全性校验模块的核心管理类.
 * 本模块在插件中, 未初始化时调用插件会先通过{@link SafeUrlManager#initSdk(android.content.Context,
 * com.baidu.searchbox.plugin.api.InvokeCallback)}方法初始化.
 */
public final class SafeUrlManager {
    /**
     * Compile-time switch for debug logging here and in the helper classes of this package.
     */
    static final boolean DEBUG = SafeUrlDebugConfig.GLOBAL_DEBUG;

    /**
     * Created lazily by getInstance and cleared by release, after which the next getInstance
     * builds a fresh manager.
     */
    private static SafeUrlManager sInstance;
    Context mContext;

    /**
     * Read by invokePlugin to decide whether to initialize the SDK before running a command;
     * volatile so a write from another thread is seen.
     */
    volatile boolean mInited = false;
    volatile boolean initInProgress = false;

    /**
     * Bound to the main looper, so the delayed dismissRunnable runs on the UI thread.
     */
    private final Handler mHandler;

    /**
     * Instantiated once per manager in the constructor; setting it after the instance exists has
     * no effect until release and a new getInstance.
     */
    private static Class<? extends SafeUrlActions> delegateClass;

    /**
     * One shared instance, so dismissPopup can cancel exactly the delay that
     * showSafePopupWithTimeout posted.
     */
    private final Runnable dismissRunnable;

    /**
     * Log entries keyed by source string followed by URL, filled in step by step by logTitle and
     * logSafeLevel.
     */
    Map<String, SafeUrlInfo> logCache;
    Lock lock;
    Condition condition;

    /**
     * Updated by CheckedChangeHandler whenever the risky popup's checkbox changes.
     */
    boolean mIsChecked = true;
    boolean weishiEnabled = false;
    /**
     * External listener that the risky popup close buttons notify before the popup closes;
     * clearListener resets it to null.
     */
    View.OnClickListener clickListener;
    /**
     * Optional hook for popups: when set, canShowPopup can veto showPopupWindow, and onPopupShown
     * hears of each new window.
     */
    private PopupCallback popupCallback;
    private PopupWindow mPopupWindow;
    /**
     * Attached to each new PopupWindow in showPopupWindow; changing it does not affect a window
     * that is already shown.
     */
    private PopupWindow.OnDismissListener popupDismissListener;
    /**
     * Last safe level per URL, written only by logSafeLevel and read by getSafeLevel.
     */
    private Map<String, Integer> levelCache;

    /**
     * Built from delegateClass; stays null if no class is set or instantiation fails, and each use
     * in these files checks for null first.
     */
    SafeUrlActions delegate;

    /**
     * Popup展示回调.
     */
    public interface PopupCallback {
        /**
         * 判定是否可以展示Popup.
         *
         * @return true表示可展示.
         */
        boolean canShowPopup();

        /**
         * 通知popup已经展示.
         *
         * @param frontPopupType 要显示的popup的type.
         */
        void onPopupShown(int frontPopupType);
    }

    /**
     * SDK初始化.
     *
     * @param context Context.
     * @param ic      初始化结果回调.
     */
    public void initSdk(Context context, InvokeCallback ic) {
        // Each call starts a new named thread and hands this manager, ic and context to
        // SdkInitRunnable.
        SdkInitRunnable task = new SdkInitRunnable(this, ic, context);
        (new Thread(task, "safe_url_initSDK")).start();
    }

    /**
     * 检查是否安装微视.
     *
     * @param ic         初始化结果回调.
     * @param forceCheck 是否强制检查.
     */
    public void checkWeishiStatus(InvokeCallback ic, boolean forceCheck) {
        // Only records forceCheck in weishiEnabled; the query itself is the same plugin command
        // that queryWeishiStatus sends.
        this.weishiEnabled = forceCheck;
        invokePlugin(mContext, "su_weishi_status", "{}", ic);
    }

    private String buildUrlJson(String url) {
        // Stays null if building the JSON fails, and callers then pass null as the plugin params.
        String params = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("url", url);
            params = jo.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("SafeUrlManager", "bad json", e);
            }
        }
        return params;
    }

    /**
     * 获取微视是否安装回调.
     *
     * @param ic InvokeCallback回调对象.
     */
    public void queryWeishiStatus(InvokeCallback ic) {
        invokePlugin(mContext, "su_weishi_status", "{}", ic);
    }

    /**
     * 以Rx方式获取微视是否安装.
     *
     * @return InvokeCallback回调Rx.
     */
    public Observable<String> getWeishiStatusRx() {
        return invokePluginRx(mContext, "su_weishi_status", "{}");
    }

    /**
     * 查询url安全级别.
     *
     * @param url    url地址.
     * @param urlSrc 调用地点 UrlSource.
     * @param r      查询结果回调.
     */
    public void queryLevelWithType(String url, int urlSrc, InvokeCallback r) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", url);
            jo.put("url_type", urlSrc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized even after a failed put, so the plugin may receive an object that lacks one
        // of the two keys.
        String params = jo.toString();
        invokePlugin(mContext, "su_query_safe_level_with_type", params, r);
    }

    /**
     * 启动下载病毒扫描.
     *
     * @param checkUrlResult 检查下载地址结果.
     * @param ic             回调函数.
     */
    public void launchDownloadScan(CheckUrlResult checkUrlResult, InvokeCallback ic) {
        // Stays null if building fails; the scan command is still sent, with null params.
        String params = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("url", checkUrlResult.url);
            jo.put("level", checkUrlResult.level);
            jo.put("desc", checkUrlResult.desc);
            params = jo.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d("SafeUrlManager", "bad json", e);
            }
        }
        if (DEBUG) {
            Log.d("SafeUrlManager", "launchDownloadUrlScanActivity params = " + params);
        }
        invokePlugin(mContext, "su_launch_downnload_url_scan", params, ic);
    }

    /**
     * 切换到安全插件去设置支付保镖.
     */
    final void gotoOpenClaims() {
        invokePlugin(mContext, "su_goto_open_claims", "{}", new OpenClaimsCallback(this));
    }

    /**
     * 跳转到微视设置页面.
     */
    final void gotoClaims() {
        invokePlugin(mContext, "su_goto_claims", "{}", new ClaimsCallback(this));
    }

    /**
     * 调用安全插件.
     *
     * @param context 上下文.
     * @param cmd     插件命令.
     * @param params  参数
     * @param ic      回调对象.
     */
    final void invokePlugin(Context context, String cmd, String params, InvokeCallback ic) {
        // SDK尚未初始化, 先进行SDK初始化.
        if (!mInited) {
            if (DEBUG) {
                Log.d("SafeUrlManager", "invokePlugin uninited , initSDK first");
            }
            // 执行插件之前, 先初始化SDK.
            initSdk(context, new InvokePluginCallback(this, context, cmd, params, ic));
            // The command does not run now: it travels inside InvokePluginCallback with its
            // context, params and ic, and this call returns.
            return;
        }
        // Once initialized, commands go straight to the plugin host with the caller's callback,
        // which receives the reply.
        PluginInvoker.invokePlugin(context, "com.baidu.search.plugins.safeurl",
                cmd, "searchbox:", params, null, ic, null, 0, null);
    }

    /**
     * 查询url安全级别.
     *
     * @param url url地址.
     * @return InvokeCallback回调
     */
    public Observable<String> queryLevelRx(String url) {
        // buildUrlJson may return null, which is then passed on as the plugin params.
        String s = buildUrlJson(url);
        // subscribeOn makes the mapping step run on the IO scheduler instead of the subscribing
        // thread.
        return invokePluginRx(mContext, "su_query_safe_level", s)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * 执行插件.
     *
     * @param context 上下文.
     * @param command 参数.
     * @param s       url字符串.
     * @return String回调Rx
     */
    public Observable<String> invokePluginRx(Context context, final String command,
                                      final String s) {
        // Observable.just holds the SyncResultCallback built right here, so each returned
        // Observable carries one callback whose single-count latch is released only once.
        // UrlCheckFunc receives it along with the command and params, and errors pass through
        // ThrowableConsumer.
        return Observable.just(new SyncResultCallback())
                .map(new UrlCheckFunc(this, context, command, s))
                .doOnError(new ThrowableConsumer(this));
    }

    /**
     * Holds one plugin reply for a caller that waits on latch; resultCode stays Integer.MIN_VALUE
     * until onResult runs.
     */
    static class SyncResultCallback implements InvokeCallback {
        int resultCode = Integer.MIN_VALUE;
        String resultMsg;
        CountDownLatch latch = new CountDownLatch(1);

        private SyncResultCallback() {
        }

        @Override
        public void onResult(int resultCode, String resultMsg) {
            this.resultCode = resultCode;
            this.resultMsg = resultMsg;
            // Counted down after both fields are written, so a thread released by await sees the
            // stored code and message.
            latch.countDown();
        }
    }

    /**
     * SearchBox 是否启用了安全URL.
     *
     * @return 是否启用安全URL.
     */
    public static boolean isSecurityWebEnabled() {
        // A missing preference counts as enabled.
        return PreferenceUtils.getBoolean("security_web_switch", true);
    }

    /**
     * Flags here default to true when absent, so a first-time flag reads true until clearPrefFlag
     * writes false.
     */
    private static boolean readPrefFlag(String key) {
        return PreferenceUtils.getBoolean(key, true);
    }

    private static void clearPrefFlag(String key) {
        PreferenceUtils.setBoolean(key, false);
    }

    /**
     * 显示popupview
     *
     * @param view 基准view
     * @param risk 传递给弹窗任务的标记
     * @param type 传递进来的类型, -1表示先查询微视状态
     */
    public void checkAndShow(View view, boolean risk, int type) {
        // A null view shows nothing. Type -1 queries the app status first and lets
        // WeishiStateCallback decide; any other type goes straight to postPopup.
        if (view != null) {
            if (type == -1) {
                queryWeishiStatus(new WeishiStateCallback(this, view, risk));
            } else {
                postPopup(view, risk, type);
            }
        }
    }

    /**
     * 查询微视状态后显示提示.
     *
     * @param view UI
     * @param risk 传递给弹窗任务的标记
     */
    private void showRiskPopup(View view, boolean risk) {
        // Routes through checkAndShow with type -1, so a status query always comes before this
        // popup.
        checkAndShow(view, risk, -1);
    }

    private void postPopup(View view, boolean risk, int type) {
        // Type 4 is dropped here. Other types are posted to the view, so the popup is built on its
        // thread after the current message.
        if (type != 4) {
            PostPopupTask task = new PostPopupTask(this, risk, view, type);
            view.post(task);
        }
    }

    /**
     * 获取微视安装状态
     *
     * @param view UI
     */
    public void queryWeishiAndShow(View view) {
        // WeishiRiskyPopupCallback turns the status reply into the risky popup's type.
        if (view != null) {
            queryWeishiStatus(new WeishiRiskyPopupCallback(this, view));
        }
    }

    /**
     * 展示popup
     *
     * @param view UI
     * @param risk true时展示安全提示, false时展示风险提示
     * @param from 调用来源
     */
    public void showSafePopup(View view, boolean risk, boolean from) {
        // A null view just closes any popup. While a popup is showing, risk true closes it and
        // risk false leaves it. Otherwise risk true leads to a status query that passes from to
        // WeishiStateCallback, and risk false to the risky popup.
        if (view == null) {
            dismissPopup();
        } else if ((mPopupWindow != null) && (mPopupWindow.isShowing())) {
            if (risk) {
                dismissPopup();
            }
        } else if (risk) {
            showRiskPopup(view, from);
        } else {
            if (DEBUG) {
                Log.d("SafeUrlManager", "is riskey web");
            }
            queryWeishiAndShow(view);
        }
    }

    protected void setupSafePopupView(int risk, View view) {
        TextView content = (TextView) view.findViewById(BannerDataManager.Ids.popup_textview);
        Button btn = (Button) view.findViewById(BannerDataManager.Ids.popup_button);
        // The button handler gets the same type, so its action matches the text chosen below.
        SafePopupClickListener lstn = new SafePopupClickListener(this, risk);

        // 默认按钮宽度
        ViewGroup.LayoutParams lps = btn.getLayoutParams();
        // Width is reset to the normal size first, since only type 3 needs the wider value.
        lps.width = btn.getResources().getDimensionPixelSize(BannerDataManager.Dimens.safe_url_button_width);
        switch (risk) {
            case 0:
                // Each message comes from a preference that can override it, falling back to the
                // bundled string resource.
                content.setText(PreferenceUtils.getString(
                        "config_preferkey_safeweb_safeweb_install_weishi",
                        com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext()
                                .getString(BannerDataManager.Strings.safeurl_popup_install_weishi)));
                btn.setText(BannerDataManager.Strings.safeurl_popup_button_install);
                break;
            case 1:
                content.setText(
                        PreferenceUtils.getString(
                                "config_preferkey_safeweb_safeweb_update_weishi",
                                com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext().getString(
                                        BannerDataManager.Strings.safeurl_popup_update_weishi)));
                btn.setText(BannerDataManager.Strings.safeurl_popup_button_update);
                break;
            case 2:
                content.setText(
                        PreferenceUtils.getString(
                                "config_preferkey_safeweb_safeweb_open_pay_guard",
                                com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext().getString(
                                        BannerDataManager.Strings.safeurl_popup_open_pay_guard)));
                btn.setText(BannerDataManager.Strings.safeurl_popup_button_open);
                break;
            case 3:
                content.setText(PreferenceUtils.getString(
                        "config_preferkey_safeweb_safeweb_pay_guard_working",
                        com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext().getString(
                                BannerDataManager.Strings.safeurl_popup_pay_guard_working)));
                btn.setText(BannerDataManager.Strings.safeurl_popup_button_my_guard);
                // 支付保镖需要更宽的按钮展示.
                lps.width = btn.getResources().getDimensionPixelSize(
                        BannerDataManager.Dimens.safe_url_button_width_wider);
                break;
            // Other types keep the inflated text, and the click listener is still installed.
            default:
                break;
        }
        btn.setOnClickListener(lstn);
    }

    private void setupRiskyPopupView(int type, View view) {
        TextView title = (TextView) view.findViewById(BannerDataManager.Ids.risky_title);
        TextView subTitle = (TextView) view.findViewById(BannerDataManager.Ids.risky_sub_title);
        Button riskyClose = (Button) view.findViewById(BannerDataManager.Ids.risky_close);
        TextView riskyContinue = (TextView) view.findViewById(BannerDataManager.Ids.risky_continue);
        SafeUrlPopCheckBox checkBox = (SafeUrlPopCheckBox) view.findViewById(BannerDataManager.Ids.risky_checkbox);
        TextView checkBoxText = (TextView) view.findViewById(BannerDataManager.Ids.risky_checkbox_text);

        // Type 0 shows the checkbox and uses the handlers that act on it. Types 1 to 4 hide it and
        // use the plain handlers. Any other type installs no button handlers.
        switch (type) {
            case 0: // 可以安装
                title.setText(BannerDataManager.Strings.safeurl_popup_risky_title_no_guard);
                subTitle.setText(BannerDataManager.Strings.safeurl_popup_risky_subtitle_no_guard);
                checkBoxText.setText(BannerDataManager.Strings.safeurl_popup_risky_install_guard_text);
                checkBox.setVisibility(View.VISIBLE);
                checkBoxText.setVisibility(View.VISIBLE);

                riskyClose.setOnClickListener(new RiskyCloseCheckListener(this, checkBox));
                riskyContinue.setOnClickListener(new RiskyContinueCheckListener(this, checkBox));
                break;

            case 1: // 需要更新
            case 2: // 可以开保镖
            case 3: // 保镖开启
            case 4:
                title.setText(BannerDataManager.Strings.safeurl_popup_risky_title_with_guard);
                subTitle.setText(BannerDataManager.Strings.safeurl_popup_risky_subtitle_with_guard);
                checkBox.setVisibility(View.GONE);
                checkBoxText.setVisibility(View.GONE);

                riskyClose.setOnClickListener(new RiskyCloseListener(this));
                riskyContinue.setOnClickListener(new RiskyContinueListener(this));
                break;
            default:
                break;
        }

        // The change handler is attached before the stored preference sets the initial state; a
        // missing preference means checked.
        checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(this));
        checkBox.setChecked(PreferenceUtils.getBoolean("risky_popup_check_switch", true));
    }

    /**
     * 下载微视APK.
     */
    final void downloadWeishi() {
        // The plugin returns the download URL, and DownloadUrlCallback starts the download when it
        // is non-empty.
        requestDownloadUrl(new DownloadUrlCallback(this));
    }

    /**
     * 下载微视.
     */
    public void startWeishiDownload() {
        // Uses a fixed URL with no plugin round trip; nothing happens without a delegate.
        if (delegate != null) {
            delegate.startDownload(mContext, "http://downloads.example/app/latest");
        }
    }

    private void requestDownloadUrl(InvokeCallback ic) {
        invokePlugin(mContext, "su_download_url", "{}", ic);
    }

    /**
     * 关闭popup window.
     */
    public void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Nulling the field lets showPopupWindow create a new window next time instead of
            // treating the old one as showing.
            mPopupWindow = null;
        }
        // 移除延时任务
        mHandler.removeCallbacks(dismissRunnable);
    }

    /**
     * 显示提示框，同时支持安全页以及支付页提示.
     *
     * @param view      base view.
     * @param type      0:可以安装; 1:需要更新; 2:还没有设置支付保镖; 3: 已经设置支付保镖.
     * @param autoClose 是否支持超时自动关闭. {@code true}超时自动关闭;{@code
     *                  false}不会超时自动关闭..
     */
    final void showSafePopupWithTimeout(View view, int type, boolean autoClose) {
        // A fresh layout is inflated on each call; if a window is already up, showPopupWindow
        // keeps it and this content goes unused.
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View content = inflater.inflate(BannerDataManager.Layout2.layout_popup_url_safe,
                null);
        setupSafePopupView(type, content);
        // Type 1 tells popupCallback this is the safe popup; modal false keeps the height at
        // wrap-content.
        boolean result = showPopupWindow(view, content, false, 1);

        // A preference string such as "3000" gives a 3-second auto-close; empty or non-digit text
        // keeps 8000 ms.
        int safewebTimeCfg = getInt("config_preferkey_safeweb_time", 8000); // 默认8秒钟
        if (safewebTimeCfg < 0) {
            // 小于零时使用默认值.
            safewebTimeCfg = 8000;
        }

        // The timer is posted only for auto-close requests that showPopupWindow reports as shown,
        // and that includes a window that was already up.
        if (autoClose && result) {
            mHandler.postDelayed(dismissRunnable, safewebTimeCfg);
        }
    }

    private int getInt(String key, int defaultValue) {
        int result = defaultValue;
        String prefString = PreferenceUtils.getString(key, "");
        // Only plain digit strings are parsed; "-1" or "5s" fail isDigitsOnly and return the
        // default.
        if (!TextUtils.isEmpty(prefString) && TextUtils.isDigitsOnly(prefString)) {
            result = Integer.parseInt(prefString);
        }
        return result;
    }

    /**
     * 显示高风险提示框.
     *
     * @param view base view.
     * @param type 0: 可以安装; 1: 已经安装需要更新; 2: 开启支付保镖; 3: 保镖开启; 4: 同1至3的带保镖提示.
     */
    final void showRiskyPopup(View view, int type) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View content = inflater.inflate(BannerDataManager.Layout2.layout_popup_url_risky,
                null);
        setupRiskyPopupView(type, content);
        // Risky popups are modal and report type 2; no auto-close timer is posted for them here.
        showPopupWindow(view, content, true, 2);
    }

    /**
     * 显示指定的popup view.
     *
     * @param anchor    将这个view作为基准view.
     * @param popupView 要显示的项目.
     * @param modal     是否需要对外部事件产生作用.
     * @param type      显示的popup的类型.
     * @return true表示显示; false表示不显示.
     */
    private boolean showPopupWindow(View anchor, View popupView, boolean modal, int type) {
        // A window already showing is kept and reported as shown, so popupView is not used and
        // popupCallback is not notified again.
        if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
            // 已经显示的情况下,不再重复显示.
            return true;
        }

        // A veto returns false, which also stops showSafePopupWithTimeout from posting its timer.
        if (popupCallback != null && (!popupCallback.canShowPopup())) {
            // 回调不允许的情况下.
            return false;
        }

        // 先关闭popup
        dismissPopup();

        // 通过计算来调整popup的高度.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int xy[] = new int[2];
        anchor.getLocationInWindow(xy);
        if (modal) {
            // 遮罩的情况下.
            int screenHeight = ScreenUtils.getDisplayHeight(mContext);
            int toolbarHeight = mContext.getResources().getDimensionPixelSize(
                    BannerDataManager.Dimens.bottom_toolbar_height);
            // Fills the space below the anchor down to the bottom toolbar. For example, screen
            // 1920, anchor top 200, anchor height 100 and toolbar 150 give 1920-200-100-150 = 1470
            // pixels.
            height = screenHeight - xy[1] - anchor.getHeight() - toolbarHeight;
        }

        // Full width; the height stays wrap-content unless the popup is modal.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        mPopupWindow.setAnimationStyle(BannerDataManager.Style.safe_url_popup);
        mPopupWindow.showAsDropDown(anchor,
                0, 0);
        // Takes the current dismiss listener; clearListener can later detach it from this window.
        mPopupWindow.setOnDismissListener(popupDismissListener);

        // Called only after a new window has been created and shown.
        if (popupCallback != null) {
            popupCallback.onPopupShown(type);
        }
        return true;
    }

    /**
     * 判定是否可以展示支付类型的Popup.
     *
     * @param type 目标url类型.
     * @return true 表示可展示;false 表示不可展示.
     */
    @SuppressWarnings("checkstyle:booleanexpressioncomplexity")
    final boolean shouldShowPayPopup(final int type) {
        // Every flag defaults to true, so the first call for a case shows the popup, and clearing
        // the flag stops repeats.
        switch (type) {
            case 1:
            // Types 0 and 1 show at most twice: on the first pay page ever, then once more on a
            // later visit while on Wi-Fi.
            case 0:
                // 如果是第一次的话.
                // 如果是在wifi环境下第一次.
                if (readPrefFlag("first_time_in_pay")) {
                    clearPrefFlag("first_time_in_pay");
                    if (DEBUG) {
                        Log.d("SafeUrlManager", "first time in pay, show safe popup");
                    }
                    return true;
                } else if (readPrefFlag("next_time_in_pay_with_wifi")
                        && com.baidu.searchbox.common.util.NetworkUtils.isWifiNetworkConnected(mContext)) {
                    clearPrefFlag("next_time_in_pay_with_wifi");
                    if (DEBUG) {
                        Log.d("SafeUrlManager", "next time in pay with wifi, show safe popup");
                    }
                    return true;
                }
                return false;
            case 2:
                // Type 2 shows once and also clears both flags of types 0 and 1, so those cases no
                // longer show.
                if (readPrefFlag("first_time_in_pay_with_guard_off")) {
                    // 第一次显示开启支付保镖保镖关闭的情况.
                    clearPrefFlag("first_time_in_pay");
                    clearPrefFlag("next_time_in_pay_with_wifi");
                    clearPrefFlag("first_time_in_pay_with_guard_off");
                    if (DEBUG) {
                        Log.d("SafeUrlManager", "first time in pay with guard off, show safe popup");
                    }
                    return true;
                }
                return false;
            case 3:
                // Type 3 shows once and clears all four flags, so every pay case returns false
                // afterwards.
                if (readPrefFlag("first_time_in_pay_with_guard_on")) {
                    // 第一次显示工作中保镖开启的情况.
                    clearPrefFlag("first_time_in_pay");
                    clearPrefFlag("next_time_in_pay_with_wifi");
                    clearPrefFlag("first_time_in_pay_with_guard_off");
                    clearPrefFlag("first_time_in_pay_with_guard_on");
                    if (DEBUG) {
                        Log.d("SafeUrlManager", "first time in pay with guard on, show safe popup");
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 清除所有的监听器.
     */
    public void clearListener() {
        // Drops every outside hook, including the dismiss listener already attached to the open
        // window.
        popupDismissListener = null;
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(null);
        }
        popupCallback = null;
        clickListener = null;
    }

    private void saveLog(String key, SafeUrlInfo info) {
        // Only complete entries reach the plugin; the key goes to SaveUrlLogCallback together with
        // the reply.
        if (isLogValid(info)) {
            String json = null;
            try {
                json = toJsonLog(info);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.w("SafeUrlManager", "bad json", e);
                }
            }
            invokePlugin(mContext, "su_save_log", json, new SaveUrlLogCallback(this, key));
        }
    }

    private boolean isLogValid(SafeUrlInfo info) {
        // A new entry starts at level -1, so nothing is saved until logSafeLevel records a
        // positive level; entries at level 0 are never saved.
        return (info != null) && (info.title != null) && (!TextUtils.isEmpty(info.url))
                && (info.level > 0) && (info.time > 0);
    }

    private static String toJsonLog(SafeUrlInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", info.url);
        // The host recorded by logSafeLevel is sent as the domain.
        json.put("domain", info.cacheKey);
        json.put("time", info.time);
        json.put("level", info.level);
        json.put("title", info.title);

        return json.toString();
    }

    /**
     * Log Title.
     *
     * @param source 触发地点.
     * @param url    url地址
     * @param title  网页标题
     */
    public void logTitle(String source, String url, String title) {
        final SafeUrlInfo linfo = getOrCreateLog(source + url);
        // A null title becomes an empty string, which isLogValid accepts.
        if (title == null) {
            title = "";
        }
        linfo.title = title;
        linfo.url = url;
        linfo.time = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("SafeUrlManager", "logTitle" + " url = " + url + " title = " + title);
        }

        saveLog(source + url, linfo);
    }

    /**
     * 保存Safe Level日志.
     *
     * @param source    触发地点.
     * @param url       url地址.
     * @param safeLevel 安全等级
     */
    public void logSafeLevel(String source, String url, int safeLevel) {
        final SafeUrlInfo linfo = getOrCreateLog(source + url);
        linfo.url = url;
        linfo.level = safeLevel;
        linfo.time = System.currentTimeMillis();
        // On a malformed URL the entry keeps any host it already had.
        try {
            URL u = new URL(url);
            linfo.cacheKey = u.getHost();
        } catch (final MalformedURLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (DEBUG) {
            Log.d("SafeUrlManager", "logsafelevel" + " url = " + url + " safeLevel = " + safeLevel);
        }
        saveLog(source + url, linfo);
        // Cached even when the log is not saved, so getSafeLevel also returns levels of 0 or
        // below.
        levelCache.put(url, safeLevel);
    }

    private SafeUrlInfo getOrCreateLog(String key) {
        SafeUrlInfo info = logCache.get(key);
        // The entry is created and stored on first use, starting at level -1 to mark the level as
        // unknown.
        if (info == null) {
            info = new SafeUrlInfo();
            info.level = -1;
            logCache.put(key, info);
        }
        return info;
    }

    /**
     * 获取风险状态.
     *
     * @param checkUrlResult 检查验证模块结果.
     * @return 0: 安全; 1: 支付页; 2: 风险页
     */
    public static int getRiskType(CheckUrlResult checkUrlResult) {
        // Pay pages take precedence over risk: a result that is both pay and risky yields 1, and
        // null or neither yields 0.
        int riskType = 0;
        if (checkUrlResult != null) {
            if (checkUrlResult.isPay) {
                // 支付页面: 需要走支付页面对应的逻辑.
                riskType = 1;
            } else if (checkUrlResult.isRisky()) {
                riskType = 2;
            }
        }
        return riskType;
    }

    /**
     * 针对Activity销毁进行资源释放.
     */
    public static synchronized void release() {
        // Sends the cache-clearing command before dropping the instance; through invokePlugin this
        // may first start SDK initialization.
        if (sInstance != null) {
            sInstance.clearListener();
            sInstance.initSdkCache();
        }
        // Cleared even when already null; the next getInstance creates a new manager with a new
        // delegate.
        sInstance = null;
    }

    /**
     * 释放SDK缓存.
     */
    public void initSdkCache() {
        invokePlugin(mContext, "sdk_init_cache", "{}", new ClearCacheCallback(this));
    }

    /**
     * 同步获取url安全级别.(已经缓存过的情况下)
     *
     * @param url 目标地址.
     * @return 目标url 的安全级别, 若未缓存则为-1
     */
    public int getSafeLevel(String url) {
        Integer safeLevel = levelCache.get(url);
        // Returns -1 for any URL that logSafeLevel never recorded.
        return safeLevel != null ? safeLevel : -1;
    }

    private SafeUrlManager(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        dismissRunnable = new DismissPopupTask(this);

        logCache = new ConcurrentHashMap<String, SafeUrlInfo>();
        // 使用非公平锁的概念.
        lock = new ReentrantLock();
        condition = lock.newCondition();
        levelCache = new HashMap<String, Integer>();
        // The delegate class needs an accessible no-argument constructor; a failure only prints a
        // stack trace and leaves delegate null.
        if (delegateClass != null) {
            try {
                delegate = delegateClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取SafeUrlManager实例对象.
     *
     * @return SafeUrlManager对象.
     */
    public static synchronized SafeUrlManager getInstance() {
        if (sInstance == null) {
            // Always built with the application context, never an Activity.
            sInstance = new SafeUrlManager(com.baidu.searchbox.common.runtime.AppContextHolder.getAppContext());
        }
        return sInstance;
    }

    public static void setDelegateClass(Class<? extends SafeUrlActions> delegate) {
        delegateClass = delegate;
    }

    /**
     * 设置popup监听.
     *
     * @param callback 监听对象.
     */
    public void setPopupCallback(PopupCallback callback) {
        popupCallback = callback;
    }

    /**
     * 设置popup监听.
     *
     * @param listener 监听对象.
     */
    public void setPopupDismissListener(PopupWindow.OnDismissListener listener) {
        popupDismissListener = listener;
    }

    /**
     * 设置点击监听.
     *
     * @param listener 点击事件监听.
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 打开系统级别的清理工具.
     *
     * @param context UI基准
     */
    public void openTrashCleaner(Context context) {
        Intent intent = new Intent("com.dianxinos.optimizer.action.LAUNCH_TRASH");
        intent.setPackage("cn.opda.a.phonoalbumshoushou");
        try {
            // Starts only when some installed app resolves this explicit action and package;
            // otherwise nothing happens.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                // The slide transition applies only when the context is an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(
                            BannerDataManager.Animations.safeurl_slide_in_from_right,
                            BannerDataManager.Animations.safeurl_slide_out_to_left);
                }
            }
        } catch (Exception e) {
            // Any failure while starting is caught and printed.
            e.printStackTrace();
        }
    }

    /**
     * 统计运维.
     *
     * @param context 上下文.
     * @param ubcId   id
     * @param label   标签
     */
    final void logStat(final Context context, String ubcId, String label) {
        // Forwards the id and label through the delegate's openSafeUrl with the manager's own
        // context; without a delegate nothing is recorded.
        if (delegate != null) {
            delegate.openSafeUrl(mContext, ubcId, label);
        }
    }

    /**
     * 点击运维.
     *
     * @param context 上下文.
     * @param ubcId   id
     */
    final void logClick(final Context context, String ubcId) {
        // Forwards the click id through the delegate's showWarning with the given context.
        if (delegate != null) {
            delegate.showWarning(context, ubcId);
        }
    }
}
