package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.ProxyHttpManager;
import com.baidu.searchbox.http.statistics.HttpStatCallback;
import com.baidu.searchbox.net.record.NetRecorder;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.kernels.webview.ZeusInstallHelper;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.sync.SyncManager;
import com.baidu.searchbox.sync.core.SyncTask;
import com.baidu.searchbox.sync.core.SyncType;
import com.facebook.react.RNConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view tree is this FrameLayout, one ScrollView inside it, and mRoot inside that. Every row
 * helper appends to mRoot in call order, so the order of calls in initData is the top-to-bottom
 * order on screen; moving a call moves its row.
 */
public class DebugFeaturesLayout extends FrameLayout {
    /**
     * Copied once from the global flag when the class loads. It gates the stack traces in
     * readPluginInfo and the toast in installZeusKernel.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Background color for every section header. It is public and static, so other code can match
     * the panel's color.
     */
    public static final int highlightColor = Color.parseColor("#1bdbb8");
    /**
     * Relative to the external storage root. readPluginInfo prepends that root and a separator,
     * giving a path of the form root/baidu/searchbox/debug_megapp/plugin_infor.json.
     */
    private static final String pluginInfoPath = "baidu/searchbox/debug_megapp" + File.separator + "plugin_infor.json";
    static int pos = 0;
    /**
     * Vertical container that receives every row. It is null until init runs, which is why
     * initData checks it before adding anything.
     */
    private LinearLayout mRoot;
    /**
     * Each listener receives this so it can call back into the panel. Field initializers run after
     * super(context) but before the constructor body sets mContext, so any listener that read
     * mContext inside its own constructor would see null; the field is read safely only when a
     * listener runs later.
     */
    private OnClickListener animeHomeClickListener = new ComicHomeClickListener(this);
    private OnClickListener commandPageClickListener = new OpenDebugCmdListener(this);
    private OnClickListener reactNativeDebugClickListener = new OpenRnDebugListener(this);
    private OnClickListener abTestDetailClickListener = new AbTestOpenClickListener(this);
    private CompoundButton.OnCheckedChangeListener homeFragmentToggleListener = new HomeFragmentCheckedListener(this);
    private OnClickListener homeSkinClickListener = new ClearThemeCacheListener(this);
    private CompoundButton.OnCheckedChangeListener okHttpToggleListener = new HttpClientSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener httpStatisticToggleListener = new HttpStatisticSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener httpDnsToggleListener = new HttpDnsSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener httpDnsStatToggleListener = new HttpDnsStatSwitchListener(this);
    private OnClickListener domainPrefetchClickListener = new DnsCacheClearListener(this);
    private CompoundButton.OnCheckedChangeListener adOnlineEnvToggleListener = new AdRequestSwitchListener(this);
    private OnClickListener switchToOnlineClickListener = new ImsdkEnvDefaultClickListener(this);
    private OnClickListener switchToRdClickListener = new ImsdkEnvTestClickListener(this);
    private OnClickListener onlineTestEnvClickListener = new ImsdkEnvPreviewClickListener(this);
    private CompoundButton.OnCheckedChangeListener rxBusToggleListener = new RxBusSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener legacySwitchListener = new HomeFeedSwitchListener(this);
    private OnClickListener legacyClickListener = new VoiceTabResetClickListener(this);
    private OnClickListener fullScreenGuideClickListener = new IntroductionDemoClickListener(this);
    private OnClickListener halfScreenGuideClickListener = new IntroductionHomeClickListener(this);
    private OnClickListener clearHistoryDialogClickListener = new ClearHistoryDialogClickListener(this);
    private OnClickListener loginPromptDialogClickListener = new IntroductionPrizeClickListener(this);
    private CompoundButton.OnCheckedChangeListener searchFrameworkToggleListener = new OpenUrlSearchBrowserListener(this);
    private CompoundButton.OnCheckedChangeListener lightSearchToggleListener = new OpenUrlLightSearchBrowserListener(this);
    private CompoundButton.OnCheckedChangeListener presearchRdToggleListener = new OpenUrlPresearchRdListener(this);
    private CompoundButton.OnCheckedChangeListener presearchDebugToggleListener = new OpenUrlPresearchDebugListener(this);
    private CompoundButton.OnCheckedChangeListener copyShortLinkToggleListener = new CopyLinkShortUrlListener(this);
    private CompoundButton.OnCheckedChangeListener searchSpeedToggleListener = new SearchSpeedSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener saveTraceToggleListener = new SaveSearchTraceListener(this);
    private CompoundButton.OnCheckedChangeListener disableHybridUpdateToggleListener = new DisableHybridUpdateListener(this);
    private OnClickListener liveListClickListener = new LiveShowRoomClickListener(this);
    private OnClickListener openVideoCollectClickListener = new VideoCaptureClickListener(this);
    private OnClickListener openVideoTranscodeClickListener = new VideoTranscoderClickListener(this);
    private OnClickListener timerTaskTestClickListener = new DebugActionClickListener(this);
    private OnClickListener pluginCenterClickListener = new OpenPluginCenterListener(this);
    private OnClickListener pluginNewClickListener = new PluginRefreshListener(this);
    private OnClickListener openAndCallPluginClickListener = new LaunchTestPluginListener(this);
    private OnClickListener pluginEntryClickListener = new InvokePluginConfigListener(this);
    private OnClickListener uploadPluginLogClickListener = new UploadPatchListener(this);
    private OnClickListener walletUaClickListener = new WalletUaListener(this);
    private OnClickListener zeusSetTitleClickListener = new SysWebkitToggleListener(this);
    private OnClickListener installKernelFromSdClickListener = new WebViewCheckListener(this);
    private OnClickListener silentPushClickListener = new SilentPushListener(this);
    private OnClickListener pushMessageClickListener = new PushHomeListener(this);
    private OnClickListener checkApiClickListener = new AnchorClickListener(this);
    private OnClickListener locationRequestClickListener = new LocationRequestListener(this);
    private OnClickListener openAdClickListener = new OpenReaderAdListener(this);
    private CompoundButton.OnCheckedChangeListener batteryMonitorToggleListener = new BatteryMonitorSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener spdyToggleListener = new WebViewSwitchListener(this);
    private CompoundButton.OnCheckedChangeListener spdySearchToggleListener = new WebViewKernelListener(this);
    private OnClickListener oneKeyRegisterClickListener = new LoginAccountListener(this);
    private OnClickListener smsLoginClickListener = new DevLoginClickListener(this);
    private OnClickListener accountRdClickListener = new RdDomainClickListener(this);
    private OnClickListener accountQaClickListener = new QaDomainClickListener(this);
    private OnClickListener accountOnlineClickListener = new OnlineDomainClickListener(this);
    private OnClickListener clearAccountEnvClickListener = new DisableEnvSwitchClickListener(this);
    private OnClickListener meituHomeClickListener = new OfflineVersionToastClickListener(this);
    private OnClickListener historyMigrateClickListener = new MigrateFavorTableClickListener(this);
    private OnClickListener addFavoriteClickListener = new AddFavorTableClickListener(this);
    private OnClickListener updateFavoriteClickListener = new UpdateFavorTableClickListener(this);
    private OnClickListener queryDirExistsClickListener = new QueryDirExistClickListener(this);
    private OnClickListener queryDirDataClickListener = new QueryDirDataClickListener(this);
    private OnClickListener cancelFavoriteClickListener = new CancelFavorClickListener(this);
    private OnClickListener deleteFavoriteClickListener = new DelFavorClickListener(this);
    private OnClickListener modifyDirClickListener = new ModifyDirClickListener(this);
    private OnClickListener deleteDirClickListener = new DelDirClickListener(this);
    private OnClickListener queryRootFavoriteClickListener = new QueryFavorClickListener(this);
    private OnClickListener queryUnsyncedClickListener = new QueryNonsyncFavorClickListener(this);
    private OnClickListener legacyOpsListener = new QueryFavorDirsClickListener(this);
    private OnClickListener insertAudioDataClickListener = new InsertAudioFavorClickListener(this);
    private OnClickListener pluginTextHistoryClickListener = new AddHistoryClickListener(this);
    private OnClickListener insertBadDataClickListener = new InsertDirtyFavorClickListener(this);
    private OnClickListener getNtpTimeClickListener = new NtpTimeLogClickListener(this);
    private OnClickListener refreshNtpTimeClickListener = new NtpSyncClickListener(this);
    private OnClickListener schemeBrowserClickListener = new OpenTaobaoBrowserListener(this);
    private OnClickListener schemeFeedClickListener = new CycleSchemeOpenListener(this);
    private OnClickListener schemeRnClickListener = new OpenRnAttentionListener(this);
    private OnClickListener schemeNovelShelfClickListener = new OpenNovelListener(this);
    private OnClickListener schemeNovelDetailClickListener = new OpenNovelSubpageListener(this);
    private OnClickListener downloadImageClickListener = new AddDownloadListener(this);
    private OnClickListener imageDownloadIdClickListener = new QueryDownloadIdListener(this);
    private CompoundButton.OnCheckedChangeListener onlineEnvToggleListener = new ISpeedOnlineCheckedListener(this);
    private OnClickListener officialChatClickListener = new AccountLoginListener(this);
    private OnClickListener pointsToastAppClickListener = new AddScoreWithAppContextListener(this);
    private OnClickListener pointsToastActivityClickListener = new AddScoreListener(this);
    private OnClickListener officialSettingsClickListener = new PluginActionListener(this);
    /**
     * Package-private so listener classes in this package can reach the context. It is assigned in
     * the constructor, after all listener fields are already created.
     */
    Context mContext;

    /**
     * Order matters: mContext must be set before init, which passes it to new views, and init must
     * create mRoot before initData fills it.
     */
    public DebugFeaturesLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
        initData();
    }

    /**
     * The -1 values are MATCH_PARENT and orientation 1 is VERTICAL. The ScrollView lets the long
     * list scroll, and it holds only mRoot, since a ScrollView takes a single child.
     */
    private void init() {
        ScrollView scrollView = new ScrollView(this.mContext);
        this.mRoot = new LinearLayout(this.mContext);
        this.mRoot.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.mRoot.setOrientation(1);
        scrollView.addView(this.mRoot);
        addView(scrollView, -1, -1);
    }

    /**
     * Adds every section in display order. Check boxes get their starting state from preferences
     * or config at this moment, so the panel shows the state at build time and does not refresh if
     * a setting changes elsewhere while it is open.
     */
    private void initData() {
        if (this.mRoot != null) {
            addSectionHeader("\u52a8\u6f2b");
            addButton("\u52a8\u6f2b\u9996\u9875", this.animeHomeClickListener, true);
            addSectionHeader("Command");
            addButton("Command\u7ec4\u5408\u9875\u9762", this.commandPageClickListener, true);
            addSectionHeader("React-Native");
            addButton("React-Native-Debug", this.reactNativeDebugClickListener, true);
            // The starting state comes from RNConfig rather than from preferences, so this check
            // box reflects whatever RNConfig reports when the panel is built.
            addSwitch("\u63a3\u7535\u7ebf\u4e0a\u73af\u5883",this.onlineEnvToggleListener,RNConfig.isOnLineUrl());
            addSectionHeader("\u7f51\u7edc\u6846\u67b6");
            addSwitch("\u5207\u6362\u4e3aOKHTTP\u7f51\u7edc\u6846\u67b6", this.okHttpToggleListener, isHttpClientEnabled());
            addSwitch("\u5f00\u542f\u7f51\u7edc\u6846\u67b6\u5207\u6362\u6570\u636e\u7edf\u8ba1", this.httpStatisticToggleListener, isHttpStatisticEnabled());
            addSectionHeader("HTTP DNS");
            addSwitch("\u5207\u6362\u4e3aHTTP DNS", this.httpDnsToggleListener, isHttpDnsEnabled());
            // Applies the stored DNS setting to both HTTP managers each time the panel is built,
            // not only when the switch changes, so opening the panel re-syncs them with the
            // preference.
            DefaultHttpManager.getInstance(this.mContext).setDnsCacheEnabled(isHttpDnsEnabled());
            ProxyHttpManager.getInstance(this.mContext).setDnsCacheEnabled(isHttpDnsEnabled());
            addSwitch("\u5f00\u542fHTTP DNS\u7edf\u8ba1", this.httpDnsStatToggleListener, isHttpDnsStatEnabled());
            // A stored true installs a fresh NetRecorder on each manager; false clears the
            // listener by passing null, cast so the call picks the HttpStatCallback overload.
            if (isHttpDnsStatEnabled()) {
                DefaultHttpManager.getInstance(this.mContext).setListener(new NetRecorder());
                ProxyHttpManager.getInstance(this.mContext).setListener(new NetRecorder());
            } else {
                DefaultHttpManager.getInstance(this.mContext).setListener((HttpStatCallback) null);
                ProxyHttpManager.getInstance(this.mContext).setListener((HttpStatCallback) null);
            }
            // Every addButton call in this method passes true for clickable, so all buttons
            // respond to taps.
            addButton("\u8fdb\u884c\u57df\u540d\u9884\u53d6\uff0c\u53ea\u6709\u5f53HTTP DNS\u5f00\u542f\u6709\u6548", this.domainPrefetchClickListener, true);
            addSectionHeader("8.2\u5e7f\u544a\u65e0\u635f");
            addSwitch("\u7ebf\u4e0a\u73af\u5883", this.adOnlineEnvToggleListener, ADRequester.isOnLineUrl());
            // The header text includes the stored IM environment int. When the key was never
            // written the default -1 is shown, so a header reading IM=-1 means no choice has been
            // saved yet.
            addSectionHeader("IM=" + PreferenceManager.getDefaultSharedPreferences(this.mContext.getApplicationContext()).getInt("KEY_IMSDK_ENV_SWITCH", -1) + "(OL=0,RD =1,BOX =3 )");
            addButton("\u5207\u6362\u4e3aRD\u73af\u5883", this.switchToRdClickListener, true);
            addButton("\u5207\u6362\u4e3a\u7ebf\u4e0a\u73af\u5883", this.switchToOnlineClickListener, true);
            addButton("\u5207\u6362\u4e3a\u7ebf\u4e0a\u6d4b\u8bd5\u73af\u5883(\u76f4\u64ad\u7528)", this.onlineTestEnvClickListener, true);
            addSectionHeader("AbTest");
            addButton("Abtest\u914d\u7f6e\u8be6\u60c5", this.abTestDetailClickListener, true);
            addSectionHeader("\u9996\u9875");
            addSwitch("\u9996\u9875Fragment\u8f6c\u573a", this.homeFragmentToggleListener, isHomeFragmentEnabled());
            addButton("\u9996\u9875\u6362\u80a4", this.homeSkinClickListener, true);
            addSectionHeader("\u641c\u7d22\u6846\u67b6");
            // One SharedPreferences instance is read here for the whole search section and reused
            // later for the account environment label. The defaults match the static accessors
            // below: search speed defaults to true, the rest to false.
            Context appContext = SearchBoxApp.getAppContext();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            boolean lightSearchBrowser = defaultSharedPreferences.getBoolean("OPEN_URL_WITH_LIGHT_SEARCH_BROWSER", false);
            boolean presearchRd = defaultSharedPreferences.getBoolean("OPEN_URL_WITH_PRESEARCH_RD", false);
            boolean presearchDebug = defaultSharedPreferences.getBoolean("OPEN_URL_WITH_PRESEARCH_DEBUG", false);
            boolean searchBrowser = defaultSharedPreferences.getBoolean("OPEN_URL_WITH_SEARCH_BROWSER", false);
            boolean copyLinkShortUrl = defaultSharedPreferences.getBoolean("KEY_ON_COPY_LINK_SHORT_URL_SWITCH", false);
            boolean searchSpeed = defaultSharedPreferences.getBoolean("KEY_OPEN_SEARCH_SPEED_SWITCH", true);
            boolean saveSearchTrace = defaultSharedPreferences.getBoolean("KEY_SAVE_SEARCH_TRACE_SWITCH", false);
            boolean disableHybridUpdate = defaultSharedPreferences.getBoolean("KEY_DISABLE_HYBRID_UPDATE_SWITCH", false);
            addSwitch("\u4f7f\u7528\u641c\u7d22\u6846\u67b6\u6253\u5f00\u6240\u6709\u7f51\u9875", this.searchFrameworkToggleListener, searchBrowser);
            addSwitch("\u4f7f\u7528\u7b80\u7248\u641c\u7d22\u6846\u67b6\u6253\u5f00\u6240\u6709\u7f51\u9875", this.lightSearchToggleListener, lightSearchBrowser);
            // The three search-type check boxes go between the light search switch and the
            // presearch RD switch, since initSearchTypeSwitch appends them at this point in the
            // sequence.
            initSearchTypeSwitch();
            addSwitch("\u4f7f\u7528\u9884\u53d6RD\u73af\u5883", this.presearchRdToggleListener, presearchRd);
            addSwitch("\u9884\u53d6Url\u52a0\u5165debug=async", this.presearchDebugToggleListener, presearchDebug);
            addSwitch("\u590d\u5236\u94fe\u63a5\u83b7\u53d6\u77ed\u94fe", this.copyShortLinkToggleListener, copyLinkShortUrl);
            addSwitch("\u5f00\u542f\u641c\u7d22\u901f\u5ea6\u4f18\u5316", this.searchSpeedToggleListener, searchSpeed);
            addSwitch("\u4fdd\u5b58TraceView\u6587\u4ef6", this.saveTraceToggleListener, saveSearchTrace);
            addSwitch("\u7981\u6b62\u66f4\u65b0hybrid\u6a21\u677f", this.disableHybridUpdateToggleListener, disableHybridUpdate);
            addSectionHeader("onJsPrompt\u65b9\u5f0f\u5207\u6362");
            // This section's three check boxes come from initOnJsPromptSwitch, which adds them
            // under the header added just above.
            initOnJsPromptSwitch();
            addSectionHeader("\u9996\u9875\u5f15\u5bfc8.0");
            addButton("\u5168\u5c4f\u5f15\u5bfc", this.fullScreenGuideClickListener, true);
            addButton("\u534a\u5c4f\u5f15\u5bfc", this.halfScreenGuideClickListener, true);
            addButton("\u6e05\u9664\u5386\u53f2\u5f39\u6846", this.clearHistoryDialogClickListener, true);
            addButton("\u767b\u5f55\u63d0\u793a\u5f39\u7a97", this.loginPromptDialogClickListener, true);
            addSectionHeader("\u76f4\u64ad");
            addButton("\u76f4\u64ad\u5217\u8868", this.liveListClickListener, true);
            addButton("\u6253\u5f00\u89c6\u9891\u91c7\u96c6", this.openVideoCollectClickListener, true);
            addButton("\u6253\u5f00\u89c6\u9891\u8f6c\u7801", this.openVideoTranscodeClickListener, true);
            addButton("\u5b9a\u65f6\u4efb\u52a1\u6d4b\u8bd5", this.timerTaskTestClickListener, true);
            addSectionHeader("\u63d2\u4ef6");
            addButton("\u63d2\u4ef6\u4e2d\u5fc3", this.pluginCenterClickListener, true);
            addButton("\u63d2\u4ef6\u98d8\u65b0", this.pluginNewClickListener, true);
            addButton("\u6253\u5f00\u5e76\u8c03\u7528\u63d2\u4ef6", this.openAndCallPluginClickListener, true);
            addButton("\u63d2\u4ef6\u6b63\u5f0f\u5165\u53e3", this.pluginEntryClickListener, true);
            addButton("\u4e0a\u4f20\u63d2\u4ef6\u8c03\u8d77\u901f\u5ea6log", this.uploadPluginLogClickListener, true);
            addButton("\u83b7\u53d6\u94b1\u5305UA", this.walletUaClickListener, true);
            addSectionHeader("\u5185\u6838");
            // The label is chosen once at build time from the USE_SYS_WEBKIT config flag, so it
            // does not change after a tap until the panel is rebuilt.
            addButton(getZeusSetTitle(), this.zeusSetTitleClickListener, true);
            addButton("\u4eceSD\u5361\u5b89\u88c5\u6d4f\u89c8\u5185\u6838", this.installKernelFromSdClickListener, true);
            addSectionHeader("Push");
            addButton("\u9759\u9ed8\u5347\u7ea7Push\u547d\u4ee4\u6a21\u62df", this.silentPushClickListener, true);
            addButton("\u63a8\u9001\u6d88\u606f", this.pushMessageClickListener, true);
            addSectionHeader("\u5b9a\u4f4d");
            addButton("Check API", this.checkApiClickListener, true);
            addButton("\u53d1\u8d77\u5b9a\u4f4d\u8bf7\u6c42", this.locationRequestClickListener, true);
            addSectionHeader("\u5c0f\u8bf4");
            addButton("\u6253\u5f00\u5e7f\u544a", this.openAdClickListener, true);
            addSectionHeader("\u7535\u91cf\u548cSpdy");
            addSwitch("\u7535\u91cf\u76d1\u63a7Service", this.batteryMonitorToggleListener, PreferenceManager.getDefaultSharedPreferences(this.mContext.getApplicationContext()).getBoolean("key_switch_battery_monitor_service", false));
            // Both Spdy switches are added only when the kernel plugin reports itself available;
            // otherwise this section shows the battery switch alone.
            if (WebkitKernelPlugin.getInstance(this.mContext).isAvailable()) {
                addSwitch("Spdy", this.spdyToggleListener, WebkitKernelPlugin.isSpdySettingOn(this.mContext.getApplicationContext()));
                addSwitch("SpdyOnlySearch", this.spdySearchToggleListener, WebkitKernelPlugin.isSpdyOnlySearch(this.mContext.getApplicationContext()));
            }
            addSectionHeader("\u5e10\u53f7");
            addButton("\u4e00\u952e\u6ce8\u518c", this.oneKeyRegisterClickListener, true);
            addButton("\u77ed\u4fe1\u767b\u5f55", this.smsLoginClickListener, true);
            // The label appends one of two status texts depending on
            // spai_runtime_enviroment_switch in the same preferences read above, with false chosen
            // when the key is missing.
            addButton("\u6e05\u9664\u5e10\u53f7\u73af\u5883            \u5f53\u524d\u73af\u5883\u914d\u7f6e:" + (defaultSharedPreferences.getBoolean("spai_runtime_enviroment_switch", false) ? "\u5df2\u5f00\u542f" : "\u672a\u5f00\u542f"), this.clearAccountEnvClickListener, true);
            addButton("\u5e10\u53f7\u7ebf\u4e0a\u73af\u5883", this.accountOnlineClickListener, true);
            addButton("\u5e10\u53f7QA\u73af\u5883", this.accountQaClickListener, true);
            addButton("\u5e10\u53f7RD\u73af\u5883", this.accountRdClickListener, true);
            addSectionHeader("\u8d44\u8baf\u5782\u7c7b");
            addButton("\u8fdb\u5165\u7f8e\u56fe\u9996\u9875", this.meituHomeClickListener, true);
            addSectionHeader("RXBUS");
            addSwitch("\u5207\u6362\u4e3aRXBUS", this.rxBusToggleListener, isRxBusEnabled());
            addSectionHeader("\u6536\u85cf\u5386\u53f2");
            addButton("\u5386\u53f2\u6570\u636e\u8fc1\u79fb", this.historyMigrateClickListener, true);
            addButton("\u6dfb\u52a0\u6536\u85cf", this.addFavoriteClickListener, true);
            addButton("\u66f4\u65b0\u6536\u85cf", this.updateFavoriteClickListener, true);
            addButton("\u67e5\u8be2\u76ee\u5f55\u662f\u5426\u5b58\u5728", this.queryDirExistsClickListener, true);
            addButton("\u67e5\u8be2\u76ee\u5f55\u4e0b\u6570\u636e", this.queryDirDataClickListener, true);
            addButton("\u53d6\u6d88\u6536\u85cf", this.cancelFavoriteClickListener, true);
            addButton("\u5220\u9664\u6536\u85cf", this.deleteFavoriteClickListener, true);
            addButton("\u4fee\u6539\u76ee\u5f55", this.modifyDirClickListener, true);
            addButton("\u5220\u9664\u76ee\u5f55", this.deleteDirClickListener, true);
            addButton("\u67e5\u8be2\u6839\u76ee\u5f55\u6536\u85cf", this.queryRootFavoriteClickListener, true);
            addButton("\u67e5\u8be2\u672a\u540c\u6b65", this.queryUnsyncedClickListener, true);
            // Each sync button gets its own SyncToggleListener, so each one keeps its own
            // subscribed flag and task, and tapping one button never stops another button's sync.
            addButton("\u5f00\u542f\u5355\u5411\u4fdd\u5b58\u540c\u6b65\u4efb\u52a1", new SyncToggleListener(SyncType.SAVE), true);
            addButton("\u5f00\u542f\u5355\u5411\u62c9\u53d6\u540c\u6b65\u4efb\u52a1", new SyncToggleListener(SyncType.GET), true);
            addButton("\u5f00\u542f\u53cc\u5411\u4fdd\u5b58\u5e76\u62c9\u53d6\u540c\u6b65\u4efb\u52a1", new SyncToggleListener(SyncType.SYNC), true);
            addButton("\u63d2\u5165\u810f\u6570\u636e", this.insertBadDataClickListener, true);
            addButton("\u63d2\u5165\u97f3\u9891\u6570\u636e", this.insertAudioDataClickListener, true);
            addButton("\u63d2\u4ef6\u6587\u672c\u5386\u53f2", this.pluginTextHistoryClickListener, true);
            addSectionHeader("NTP");
            addButton("\u5237\u65b0NTP\u65f6\u95f4", this.refreshNtpTimeClickListener, true);
            addButton("\u83b7\u53d6NTP\u65f6\u95f4", this.getNtpTimeClickListener, true);
            addSectionHeader("\u7edf\u4e00\u8c03\u8d77");
            addButton("Scheme\u8c03\u8d77\u6d4f\u89c8\u6846\u67b6", this.schemeBrowserClickListener, true);
            addButton("Scheme\u8c03\u8d77Feed", this.schemeFeedClickListener, true);
            addButton("Scheme\u8c03\u8d77RN", this.schemeRnClickListener, true);
            addButton("Scheme\u8c03\u8d77\u5c0f\u8bf4\u4e66\u67b6", this.schemeNovelShelfClickListener, true);
            addButton("Scheme\u8c03\u8d77\u5c0f\u8bf4\u8be6\u60c5", this.schemeNovelDetailClickListener, true);
            addSectionHeader("\u5bd2\u6b66\u7eaa");
            addButton("\u8c03\u8d77\u5b98\u65b9\u53f7\u804a\u5929\u9875", this.officialChatClickListener, true);
            addButton("\u8c03\u8d77\u5b98\u65b9\u53f7\u8bbe\u7f6e\u9875", this.officialSettingsClickListener, true);
            addSectionHeader("\u4e0b\u8f7d\u6a21\u5757");
            addButton("\u4e0b\u8f7d\u56fe\u7247", this.downloadImageClickListener, true);
            addButton("\u67e5\u8be2\u4e0b\u8f7d\u56fe\u7247\u7684id", this.imageDownloadIdClickListener, true);
            addSectionHeader("\u79ef\u5206");
            addButton("\u79ef\u5206toast application", this.pointsToastAppClickListener, true);
            addButton("\u79ef\u5206toast activity", this.pointsToastActivityClickListener, true);
        }
    }

    /**
     * A null title adds nothing. The height is 35 dp converted to pixels and truncated; for
     * example density 2.0 gives 70 px and 2.75 gives 96 px. Gravity 16 is CENTER_VERTICAL, text
     * color -1 is opaque white, and the 10 px left padding is not scaled by density.
     */
    private void addSectionHeader(String str) {
        if (str != null) {
            int density = (int) (getResources().getDisplayMetrics().density * 35.0f);
            TextView textView = new TextView(this.mContext);
            textView.setGravity(16);
            textView.setBackgroundColor(highlightColor);
            textView.setTextSize(20.0f);
            textView.setTextColor(-1);
            textView.setText(str);
            textView.setPadding(10, 0, 0, 0);
            this.mRoot.addView(textView, -1, density);
        }
    }

    /**
     * Rows are 55 dp high in pixels, for example 165 px at density 3.0. Color -16777216 is
     * 0xFF000000, opaque black, and gravity 19 is CENTER_VERTICAL (16) plus LEFT (3). The listener
     * may be null, in which case a tap does nothing.
     */
    private void addButton(String str, OnClickListener onClickListener, boolean clickable) {
        int density = (int) (getResources().getDisplayMetrics().density * 55.0f);
        Button button = new Button(this.mContext);
        button.setText(str);
        button.setTextColor(-16777216);
        button.setTextSize(16.0f);
        button.setGravity(19);
        button.setBackgroundResource(R.drawable.wallet_personal_item_selector);
        button.setClickable(clickable);
        button.setOnClickListener(onClickListener);
        this.mRoot.addView(button, -1, density);
    }

    /**
     * The stored flag is compared with on, off and ab, so at most one box starts checked, and none
     * does if some other value was saved. The three boxes share one listener that holds references
     * to all of them so it can coordinate them. Listeners are attached after the initial
     * setChecked calls, so building the panel fires no callbacks.
     */
    private void initOnJsPromptSwitch() {
        String onJsPromptFlag = getOnJsPromptFlag();
        CheckBox addPlainCheckBox = addPlainCheckBox("\u5f00\u542fonJsPrompt", TextUtils.equals("on", onJsPromptFlag));
        CheckBox addPlainCheckBox2 = addPlainCheckBox("\u5173\u95edonJsPrompt", TextUtils.equals("off", onJsPromptFlag));
        CheckBox addPlainCheckBox3 = addPlainCheckBox("\u54cd\u5e94AB\u5f00\u5173", TextUtils.equals("ab", onJsPromptFlag));
        JsPromptSwitchListener jsPromptSwitchListener = new JsPromptSwitchListener(this, addPlainCheckBox, addPlainCheckBox2, addPlainCheckBox3);
        addPlainCheckBox.setOnCheckedChangeListener(jsPromptSwitchListener);
        addPlainCheckBox2.setOnCheckedChangeListener(jsPromptSwitchListener);
        addPlainCheckBox3.setOnCheckedChangeListener(jsPromptSwitchListener);
    }

    /**
     * Same pattern as initOnJsPromptSwitch, using the values sync_search, async_search and
     * ab_search. With the default ab_search only the third box starts checked.
     */
    private void initSearchTypeSwitch() {
        String searchTypeFlag = getSearchTypeFlag();
        CheckBox addPlainCheckBox = addPlainCheckBox("\u540c\u6b65\u641c\u7d22", TextUtils.equals("sync_search", searchTypeFlag));
        CheckBox addPlainCheckBox2 = addPlainCheckBox("\u5f02\u6b65\u641c\u7d22", TextUtils.equals("async_search", searchTypeFlag));
        CheckBox addPlainCheckBox3 = addPlainCheckBox("\u54cd\u5e94AB\u5f00\u5173", TextUtils.equals("ab_search", searchTypeFlag));
        SearchTypeListener searchTypeListener = new SearchTypeListener(this, addPlainCheckBox, addPlainCheckBox2, addPlainCheckBox3);
        addPlainCheckBox.setOnCheckedChangeListener(searchTypeListener);
        addPlainCheckBox2.setOnCheckedChangeListener(searchTypeListener);
        addPlainCheckBox3.setOnCheckedChangeListener(searchTypeListener);
    }

    /**
     * Same row as addSwitch but without a listener, so the caller can first build all the boxes of
     * a group and then attach one shared listener that knows every box.
     */
    private CheckBox addPlainCheckBox(String str, boolean checked) {
        int density = (int) (getResources().getDisplayMetrics().density * 55.0f);
        CheckBox checkBox = new CheckBox(this.mContext);
        checkBox.setText(str);
        checkBox.setTextSize(16.0f);
        checkBox.setChecked(checked);
        checkBox.setTextColor(-16777216);
        checkBox.setGravity(19);
        checkBox.setBackgroundResource(R.drawable.wallet_personal_item_selector);
        this.mRoot.addView(checkBox, -1, density);
        return checkBox;
    }

    /**
     * setChecked runs before the listener is attached; reversing those two lines would fire every
     * switch's listener with its stored state while the panel is being built.
     */
    private CheckBox addSwitch(String str, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, boolean checked) {
        int density = (int) (getResources().getDisplayMetrics().density * 55.0f);
        CheckBox checkBox = new CheckBox(this.mContext);
        checkBox.setText(str);
        checkBox.setTextSize(16.0f);
        checkBox.setChecked(checked);
        checkBox.setTextColor(-16777216);
        checkBox.setGravity(19);
        checkBox.setBackgroundResource(R.drawable.wallet_personal_item_selector);
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        this.mRoot.addView(checkBox, -1, density);
        return checkBox;
    }

    /**
     * Each accessor below reads the default SharedPreferences of the application context, so it
     * works without a panel instance. The key string and default must match what the corresponding
     * listener writes, or the switch and the accessor will disagree.
     */
    public static boolean isHomeFragmentEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_HOME_FRAGMENT", false);
    }

    public static boolean isHttpClientEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_HTTP_CLIENT_SWITCH", false);
    }

    public static boolean isHttpStatisticEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_HTTP_STATISTIC_SWITCH", false);
    }

    /**
     * Unlike most of the other accessors this one is an instance method, so callers need a panel;
     * initData calls it three times, and each call reads the preference again.
     */
    public boolean isHttpDnsEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_HTTP_DNS_SWITCH", false);
    }

    /**
     * Also an instance method; initData reads it once for the check box and once more to decide
     * whether to install or clear the NetRecorder listeners.
     */
    public boolean isHttpDnsStatEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_HTTP_DNS_STAT_SWITCH", false);
    }

    /**
     * Defaults to true, so RxBus counts as on until the preference is explicitly written as false.
     */
    public static boolean isRxBusEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_RX_BUS_SWITCH", true);
    }

    public static boolean isSearchBrowserEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("OPEN_URL_WITH_SEARCH_BROWSER", false);
    }

    public static boolean isLightSearchBrowserEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("OPEN_URL_WITH_LIGHT_SEARCH_BROWSER", false);
    }

    public static boolean isPresearchRdEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("OPEN_URL_WITH_PRESEARCH_RD", false);
    }

    public static boolean isPresearchDebugEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("OPEN_URL_WITH_PRESEARCH_DEBUG", false);
    }

    /**
     * Defaults to true, the same default initData uses when it sets the starting state of this
     * switch.
     */
    public static boolean isSearchSpeedEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_OPEN_SEARCH_SPEED_SWITCH", true);
    }

    public static boolean isSaveTraceEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_SAVE_SEARCH_TRACE_SWITCH", false);
    }

    public static boolean isDisableHybridUpdateEnabled() {
        Context appContext = SearchBoxApp.getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("KEY_DISABLE_HYBRID_UPDATE_SWITCH", false);
    }

    // Reads the debug plugin info JSON from external storage; null if missing or unreadable.
    public static JSONObject readPluginInfo() {
        // Stays null unless the whole file is read and parsed; every failure is caught and turned
        // into a null result, with a stack trace only when DEBUG is set.
        JSONObject jSONObject = null;
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(absolutePath + File.separator + pluginInfoPath);
        // A missing file returns null at once without opening anything.
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                // The bytes are decoded as UTF-8 whatever the platform default charset is.
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "utf-8"));
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined with no separator because readLine strips the line ends; this
                // is harmless for JSON whitespace but would join any text split across lines.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
                // Throws JSONException when the text is not a single JSON object, for example an
                // empty file or a top-level array; that case is caught below and null is returned.
                jSONObject = new JSONObject(stringBuilder.toString());
            } catch (FileNotFoundException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                // Closing the reader also closes the wrapped FileInputStream. If opening the
                // stream threw, the reader was never assigned, so nothing is closed here.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return jSONObject;
    }

    private String getZeusSetTitle() {
        // With the flag true the first label is shown and with it false or unset the second, so
        // the button text reports the current setting.
        return QuickConfig.getInstance().getBoolean("USE_SYS_WEBKIT", false) ? "\u4f7f\u7528Zeus\u6d4f\u89c8\u5185\u6838" : "\u505c\u7528Zeus\u6d4f\u89c8\u5185\u6838";
    }

    /**
     * The plugin state is set to DOWNLOADED before the kernel file is looked up, so it changes
     * whether or not a file is found. The install action runs only when a file name is found.
     */
    final void installZeusKernel() {
        WebkitKernelPlugin instance = WebkitKernelPlugin.getInstance(this.mContext);
        instance.setState(PluginState.DOWNLOADED);
        String kernelFileName = new ZeusInstallHelper(this.mContext).findKernelFileName();
        // The toast appears only in debug builds and only when a file name was found, so release
        // builds install with no message.
        if (DEBUG && !TextUtils.isEmpty(kernelFileName)) {
            Toast.makeText(this.mContext, "\u5c1d\u8bd5\u5b89\u88c5\u5185\u6838: " + kernelFileName + "\uff0c\u8bf7\u56de\u9996\u9875\u6216\u63d2\u4ef6\u4e2d\u5fc3\u67e5\u770b\u5b89\u88c5\u72b6\u6001\u3002", 1).show();
        }
        if (!TextUtils.isEmpty(kernelFileName)) {
            // The full path is KERNEL_DIR, a slash and the found name; the first argument to
            // handleAction is null here.
            instance.handleAction(null, ZeusInstallHelper.KERNEL_DIR + "/" + kernelFileName);
        }
    }

    /**
     * Each call starts a new unpooled thread and keeps no reference to it, so the task cannot be
     * joined or cancelled from here.
     */
    public static void runInBackground(Context context, String str) {
        Thread thread = new Thread(new LocationUploadTask(context, str));
        thread.start();
    }

    static String getLocalIpAddress() {
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface) interfaces.nextElement();
                Enumeration inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                    String hostAddress = inetAddress.getHostAddress();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(hostAddress)) {
                        return hostAddress;
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to ab when unset; initOnJsPromptSwitch checks a box only for on, off or ab.
     */
    public static String getOnJsPromptFlag() {
        return PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext()).getString("KEY_ON_JS_PROMPT_SWITCH", "ab");
    }

    /**
     * Defaults to ab_search when unset; initSearchTypeSwitch checks a box only for sync_search,
     * async_search or ab_search.
     */
    public static String getSearchTypeFlag() {
        return PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext()).getString("KEY_USE_SEARCH_TYPE", "ab_search");
    }

    /**
     * An inner class, so each instance holds a reference to the panel. Every tap alternates
     * between starting and stopping a sync of the favorite data for the SyncType given at
     * construction.
     */
    class SyncToggleListener implements OnClickListener {
        /**
         * Set by startSync and kept after stopSync, so a later start replaces it with the new
         * task.
         */
        SyncTask syncTask;
        /**
         * False until a start succeeds; the first tap therefore always tries to start.
         */
        boolean subscribed = false;
        SyncType syncType;

        public SyncToggleListener(SyncType syncType) {
            this.syncType = syncType;
        }

        @Override
        public void onClick(View view) {
            // In the stop branch a null task is skipped, but the flag still flips below, so the
            // next tap starts again.
            if (this.subscribed) {
                if (this.syncTask != null) {
                    SyncManager.getInstance().stopSync(this.syncTask);
                }
            } else {
                try {
                    // The DebugSyncListener gets this listener so sync callbacks can reach it.
                    this.syncTask = SyncManager.getInstance().startSync("favorite", this.syncType, new DebugSyncListener(this));
                } catch (Exception e) {
                    // The failure is logged under the DebugFeturesTab tag, and the early return
                    // leaves both the flag and any earlier task unchanged.
                    Log.e("DebugFeturesTab", "exception", e);
                    return;
                }
            }
            // The flag flips on every click unless starting threw, so the next click takes the
            // other branch.
            this.subscribed = !this.subscribed;
        }
    }
}
