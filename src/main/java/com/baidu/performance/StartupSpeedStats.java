/*
 * Collects start-up timestamps in one process-wide instance and reports them as one UBC flow event
 * per measured launch. Start-up code calls recordAppCreate and recordLaunchType. Each activity's
 * onCreate calls onBaseActivityCreate, which resets the per-launch state and, for a MainActivity
 * started with ACTION_MAIN, begins flow "127". The record* and mark* methods stamp points along
 * the home screen's build. Whether the launch came straight from the launcher is decided once and
 * combined with install or upgrade state into a launch category. reportStats derives a duration,
 * labels and JSON breakdowns, sends them only when every required label is present, then resets.
 */
package com.baidu.performance;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.SearchboxApplication;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.util.FeedConfigUtils;
import com.baidu.searchbox.theme.ThemeDataManager;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计启动速度，提供原子方法，具体调用放在对应的方法里
 */
public class StartupSpeedStats implements FeedConfigUtils {

    /**
     * Created lazily by getInstance; every caller shares this one object, so all timestamps and
     * flags below are process-wide.
     */
    private static StartupSpeedStats sInstance;
    /**
     * Gates the print logging and some stack-trace output; read once when the class is loaded.
     */
    private static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Milliseconds allowed between the end of Application.onCreate and MainActivity's creation for
     * detectStartAppFrom to count the launch as direct. For example, a gap of 300 counts as direct
     * and a gap of 500 does not.
     */
    private static final long TMP_HEAD_TIME = 400; // 判断是否从Launcher直接进入的时间阈值

    /**
     * Set by recordLaunchType, which also uses LAUNCH_TYPE_DEFAULT (0) as the saved-version value
     * that means no earlier version was stored.
     */
    private static final int LAUNCH_TYPE_INSTALL = 2; // 新安装
    private static final int LAUNCH_TYPE_UPGRADE = 1; // 升级
    private static final int LAUNCH_TYPE_DEFAULT = 0;

    /**
     * computeLaunchCategory combines launch type with startFromLauncher, and a repeated
     * MainActivity entry gives NORMAL. buildStatType maps each category to its report label, and
     * buildStatDuration picks its start timestamp from it. DEFAULT matches none of those cases, so
     * a launch left in it sends no event.
     */
    private static final int LAUNCH_CATEGORY_DEFAULT = -1; // 默认类型
    private static final int LAUNCH_CATEGORY_INSTALL_DIRECT = 0; // 安装直接进入
    private static final int LAUNCH_CATEGORY_INSTALL_INDIRECT = 1; // 安装间接进入
    private static final int LAUNCH_CATEGORY_UPGRADE_DIRECT = 2; // 升级直接进入
    private static final int LAUNCH_CATEGORY_UPGRADE_INDIRECT = 3; // 升级间接进入
    private static final int LAUNCH_CATEGORY_COLD_DIRECT = 4; // 普通显示启动直接进入
    private static final int LAUNCH_CATEGORY_COLD_INDIRECT = 5; // 普通显示启动间接进入
    private static final int LAUNCH_CATEGORY_NORMAL = 6; // 热启动正常进入

    /**
     * feedPageType values that pick the introduction or splash label prefix in buildStatValue and
     * start the feed page timer; -1 means neither.
     */
    private static final int FEED_PAGE_TYPE_INTRODUCTION = 0;
    private static final int FEED_PAGE_TYPE_SPLASH = 1;
    /**
     * buildStatPage matches the pair of feedDataType and feedCacheType against these to name the
     * feed's data source.
     */
    private static final int LOCAL_FEED_DATA = 0;
    private static final int NET_FEED_DATA = 1;
    private static final int NO_CACHE_FEED_DATA = -1;
    private static final int LOCAL_FEED_CACHE = 0;
    private static final int NET_FEED_CACHE = 1;
    private static final int NO_CACHE_FEED_CACHE = -1;

    /**
     * 启动相关
     */
    private int launchType = LAUNCH_TYPE_DEFAULT; // 启动类型
    private int launchCategory = LAUNCH_CATEGORY_DEFAULT; // 启动分类
    private String targetActivity; // 主界面名
    private String homeActivity; // launcher界面
    private boolean startFromLauncher = false; // 是否从launcher进入我们的应用
    /**
     * Once true, detectStartAppFrom leaves startFromLauncher alone. It is set by recordAppCreate's
     * task match, by markStartNotFromLauncher, or by detectStartAppFrom itself. Being volatile, a
     * write is visible to reads on other threads.
     */
    private volatile boolean hasDetectedStartFrom = false; // 是否真正判断startFrom

    /**
     * appStartTime and appCreateEndTime are stored in recordAppCreate and are never cleared by
     * resetStats, so they keep their values for the life of the process.
     */
    private long appStartTime = -1; // 应用启动时间
    private long appCreateEndTime = -1; // App的onCreate函数执行完毕的时间
    private long applicationAttachTime = -1; // Application的attachBaseContext执行的时间
    private boolean appCreateRecorded = false; // 是否已进入Application
    /**
     * Becomes true after the first non-null activity passes through onBaseActivityCreate. From
     * then on detectStartAppFrom returns at once and markStartNotFromLauncher has no effect.
     */
    private boolean baseActivityCreated = false; // 标记是否第一次进入Activity的onCreate
    /**
     * Set for any MainActivity, even one not started with ACTION_MAIN. Once true, every later
     * counted entry is classed as a hot launch.
     */
    private boolean mainActivityEntered = false; // 是否已进入MainActivity
    /**
     * Start point for indirect and hot launch durations in buildStatDuration and the base of the
     * mainActivity breakdown; resetStats sets it back to -1.
     */
    private long mainActivityCreateTime = -1; // MainActivity的onCreate执行的时间

    /**
     * Per-launch feed, banner and skin state behind the value, page and from labels. resetStats
     * restores the initial values shown here.
     */
    private int feedPageType = -1;
    private long feedPageTypeStartTime = -1;
    private long feedPageTypeEndTime = -1;
    private boolean oemDataFlow = false;
    private long oemDataFlowStartTime = -1;
    private long oemDataFlowEndTime = -1;
    private boolean hasSkin = false;
    private boolean hasBanner = false;
    /**
     * Not gated by statsStarted. buildStatPage only recognises 0, 1 and -1 here.
     */
    private int feedDataType = 0; // 0缓存 1网络 -1错误
    private int feedCacheType = 0; // 0缓存 1网络 -1错误
    /**
     * True from a counted MainActivity entry until the next resetStats. While it is false, the
     * mark and set methods that check it ignore their calls, and reportStats only logs.
     */
    private boolean statsStarted = false;
    /**
     * UBC flow begun in onBaseActivityCreate. reportStats fills and ends it, and resetStats drops
     * the reference.
     */
    private Flow mFlow = null;

    /**
     * 启动事件节点
     */
    private long multidexEndTime = -1; // multidex初始化时间点
    /**
     * The Application-phase stamps from multidexEndTime through statsInitTime are set during
     * start-up and never reset. Those from mainActEndTime down to feedViewLayoutEndTime go back to
     * -1 in resetStats; splashActEndTime and mainActStartTime do not. Throughout, -1 means not
     * recorded.
     */
    private long searchboxOnCreateTime = -1; // Searchbox的onCreate()函数开始执行的时间点
    private long frescoInitTime = -1; // Fresco初始化时间点
    private long appConfigInitTime = -1; // AppConfig初始化时间点
    private long asyncTaskTime = -1; // 异步线程开启时间点
    private long statsInitTime = -1; // 统计初始化时间点
    private long splashActEndTime = -1; // 闪屏页结束时间点
    private long mainActStartTime = -1; // MainActivity开始时间点
    private long mainActEndTime = -1; // MainActivity结束时间点
    private long mainActResumeStartTime = -1; // MainActivity的onResume()开始时间点
    private long mainActResumeEndTime = -1; // MainActivity的onResume()结束时间点
    private long getHomeTabStartTime = -1; // 获取首页Tab开始时间点
    private long mainFragStartTime = -1; // 首Fragment开始时间点
    private long mainFragEndTime = -1; // 首Fragment结束时间点
    private long navUpdateStartTime = -1; // 底导开始时间点
    private long navUpdateDataEndTime = -1; // 底导数据更新结束时间点
    private long navViewPagerMeasureStartTime = -1; // 底导ViewPager测量开始时间点
    private long navViewPagerMeasureEndTime = -1; // 底导ViewPager测量结束时间点
    private long navUpdateViewPagerStartTime = -1; // 底导更新ViewPager开始时间点
    private long navUpdateEndTime = -1; // 底导结束时间点
    private long isHomeTime = -1; // isHome方法调用时间点
    private long createVoiceItemTime = -1; // 创建语音按钮时间点
    private long initFeedListEndTime = -1; // 初始化Feed列表结束时间点
    private long initFeedHeaderEndTime = -1; // 初始化Feed的Header结束时间点
    private long homeFeedCreateViewStartTime = -1; // HomeFeed创建视图开始时间点
    private long homeFeedCreateViewEndTime = -1; // HomeFeed创建视图结束时间点
    private long homeFeedInitStartTime = -1; // HomeFeed数据初始化开始时间点
    private long homeFeedInitEndTime = -1; // HomeFeed数据初始化结束时间点
    private long homeTabMeasureStartTime = -1; // 首页Tab开始测量时间点
    private long homeTabMeasureEndTime = -1; // 首页Tab结束测量时间点
    private long homeHeaderMeasureStartTime = -1; // 首页Header开始测量时间点
    private long homeHeaderMeasureEndTime = -1; // 首页Header结束测量时间点
    private long homeFeedToolResumeStartTime = -1; // HomeFeedTool的onResume方法开始时间
    private long homeFeedToolResumeEndTime = -1; // HomeFeedTool的onResume方法结束时间
    private long pullRefreshStartTime = -1; // 下拉刷新开始时间
    private long pullRefreshEndTime = -1; // 下拉刷新结束时间
    private long homeFeedFlowDataStartTime = -1; // HomeFeed获取FlowAdapter数据开始时间
    private long homeFeedFlowDataEndTime = -1; // HomeFeed获取FlowAdapter数据结束时间
    private long homeFeedFlowFetchStartTime = -1; // HomeFeed发请求拉数据开始时间
    private long firstDrawTime = -1; // 首次出现内容的时间点
    private long initFeedFlowStartTime = -1; // 初始化feed流开始时间
    private long initFeedFlowEndTime = -1; // 初始化feed流结束时间
    private long feedViewLayoutStartTime = -1; // Feed视图开始布局时间
    private long feedViewLayoutEndTime = -1; // Feed视图结束布局时间

    /**
     * Filled by reportStats just before the event is sent.
     */
    private int cpuCount = 0; // CPU个数
    /**
     * Incremented by recordDraw with no upper bound, reported as drawcount and set back to zero by
     * resetStats.
     */
    private int mDrawCount = 0; // 绘制计数，此处是与绘制相关的变量

    /**
     * reportStats fills these four labels from the builders below. If any of them is null, nothing
     * is sent.
     */
    private String statType; // 统计点：以哪种启动方式进入应用
    private String statValue; // 统计点：App里是否切入Banner及皮肤
    private String statPage; // 统计点：Feed流来源
    private String statFrom; // 统计点：oem来源
    
    private StartupSpeedStats() {
    }

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check stops two racing threads from both creating one.
     */
    public static StartupSpeedStats getInstance() {
        if (sInstance == null) {
            synchronized (StartupSpeedStats.class) {
                if (sInstance == null) {
                    sInstance = new StartupSpeedStats();
                }
            }
        }
        return sInstance;
    }

    /**
     * 进入Application的attachBaseContext()函数，记录时间
     */
    public void recordApplicationAttach() {
        // Both addBeforeAppCreate and addAppCreate use this point: the first measures up to it,
        // the second measures from it.
        applicationAttachTime = System.currentTimeMillis();
    }

    /**
     * 统计点：启动时间（点1）——Application的onCreate()执行完毕
     */
    public void recordAppCreate() {
        // 获得执行到Application的onCreate()的时间
        final long appCreateTime = System.currentTimeMillis();
        // The cast throws ClassCastException if the running Application is not a
        // SearchboxApplication; the start and attach times are read from that object.
        SearchboxApplication app = (SearchboxApplication) SearchBoxApp.getApplication();
        final long startTime = app.getStartTime();
        // The application's attach time is kept as the end of multidex set-up, which
        // addBeforeAppCreate measures from appStartTime.
        multidexEndTime = app.getAttachTime();
        if (DEBUG) {
            print("multidex cost " + (multidexEndTime - startTime));
            print(String.format("AppCreate cost %dms", appCreateTime - startTime));
        }
        // 判断是否从Launcher进入
        long taskQueryStartTime = System.currentTimeMillis();
        // Asks the ActivityManager for at most one running task, the most recent, and compares its
        // top activity with the app's launcher activity.
        ActivityManager am = (ActivityManager) SearchBoxApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (DEBUG) {
            print(String.format("taskList size=%d, %s", taskList.size(), taskList.toString()));
        }
        if (taskList != null && !taskList.isEmpty()) {
            ActivityManager.RunningTaskInfo rti = taskList.get(0);
            // ComponentName.toShortString gives "{package/class}", the same shape
            // acquireTargetActivity builds, so the two strings can be compared directly.
            String topActivity = rti.topActivity.toShortString();
            // 获取到主Activity的名字
            acquireTargetActivity();
            // A match only ever sets the flags to true. No match leaves them for
            // markStartNotFromLauncher or detectStartAppFrom to decide.
            if (TextUtils.equals(topActivity, targetActivity)) {
                startFromLauncher = true;
                hasDetectedStartFrom = true;
            }
            if (DEBUG) {
                print(String.format("topActivity=%s, name=%s, cost=%d", topActivity, targetActivity,
                        System.currentTimeMillis() - taskQueryStartTime));
            }
        }
        // appStartTime is the base for direct launch durations and for the beforeAppCreate
        // breakdown. appCreateEndTime is the point detectStartAppFrom's 400 ms window is measured
        // from.
        appStartTime = startTime;
        appCreateEndTime = System.currentTimeMillis();
        appCreateRecorded = true;
        print("launch type=" + launchType);
    }

    public void recordLaunchType(int savedVer, int currentVer) {
        // For example, savedVer 0 gives install (2); savedVer 5 with currentVer 6 gives upgrade
        // (1); savedVer 6 with currentVer 6, or a downgrade, gives default (0).
        if (savedVer == LAUNCH_TYPE_DEFAULT) {
            launchType = LAUNCH_TYPE_INSTALL;
        } else if (currentVer > savedVer) {
            launchType = LAUNCH_TYPE_UPGRADE;
        } else {
            launchType = LAUNCH_TYPE_DEFAULT;
        }
    }

    /**
     * 标记为非Launcher方式启动应用
     */
    public void markStartNotFromLauncher() {
        // Works only before the first activity has passed through onBaseActivityCreate. It sets
        // the flag to false unconditionally, so it overrides a launcher match already found by
        // recordAppCreate.
        if (!baseActivityCreated) {
            startFromLauncher = false;
            hasDetectedStartFrom = true;
        }
    }

    /**
     * 统计点：Activity的onCreate()，进入MainActivity时开始一次统计
     */
    public void onBaseActivityCreate(Activity activity) {
        // 分析是否从Launcher进入
        detectStartAppFrom(activity);
        // Every non-null activity creation wipes the per-launch state first. A measurement still
        // open for an earlier activity is therefore discarded, and only the latest counted
        // MainActivity entry is reported.
        if (activity != null) {
            resetStats();
            // Creations of any other activity only reset the state and mark baseActivityCreated;
            // they never start statistics.
            if (activity instanceof MainActivity) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    if (TextUtils.equals(action, Intent.ACTION_MAIN)) {
                        boolean isFirstEnterMainActivity = !mainActivityEntered;
                        print("onBaseActivityCreate******有效统计一次*******isFirstEnterMainActivity="
                            + isFirstEnterMainActivity);
                        // 统计开始
                        statsStarted = true;
                        // 记录MainActivity的时间
                        mainActivityCreateTime = System.currentTimeMillis();
                        // 计算分类
                        if (mainActivityEntered) {
                            // Any counted MainActivity entry after the first is a hot launch,
                            // timed from mainActivityCreateTime.
                            launchCategory = LAUNCH_CATEGORY_NORMAL;
                        } else {
                            // On the first entry, launchType is combined with startFromLauncher,
                            // which detectStartAppFrom has just settled.
                            computeLaunchCategory();
                        }
                        // 新增情况1：第二次或之后进入MainActivity
                        // 新增情况2：第一次进入MainActivity，不是从Launcher进入
                        if ((mainActivityEntered || (!mainActivityEntered && !startFromLauncher)) && (mFlow != null)) {
                            mFlow.cancel();
                            mFlow = UbcStatistics.beginFlow("127");
                        }
                        // Begins flow "127" when none is held. reportStats ends it and resetStats
                        // drops it, so each counted entry gets its own flow.
                        if (mFlow == null) {
                            mFlow = UbcStatistics.beginFlow("127");
                        }
                    } else {
                        print("onBaseActivityCreate******无需统计");
                    }
                }
                // Set even when the intent is null or not ACTION_MAIN, so such an entry still
                // makes the next counted one a hot launch.
                mainActivityEntered = true;
            } else {
                print("onBaseActivityCreate******无需统计");
            }
            // After this, detectStartAppFrom and markStartNotFromLauncher have no further effect
            // for the process.
            baseActivityCreated = true;
        }
    }

    /**
     * Record methods without a "< 0" guard overwrite their stamp on every call, so the last call
     * before reportStats wins.
     */
    public void recordSearchboxOnCreate() {
        searchboxOnCreateTime = System.currentTimeMillis();
    }

    public void recordFrescoInit() {
        frescoInitTime = System.currentTimeMillis();
    }

    public void recordAppConfigInit() {
        appConfigInitTime = System.currentTimeMillis();
    }

    public void recordAsyncTask() {
        asyncTaskTime = System.currentTimeMillis();
    }

    public void recordStatsInit() {
        statsInitTime = System.currentTimeMillis();
    }

    /**
     * reportStats discards a measured launch if this was never called. resetStats does not clear
     * this stamp, so once set it passes that check for the rest of the process.
     */
    public void recordSplashActEnd() {
        splashActEndTime = System.currentTimeMillis();
    }

    public void recordMainActStart() {
        mainActStartTime = System.currentTimeMillis();
    }

    public void recordMainActEnd() {
        mainActEndTime = System.currentTimeMillis();
    }

    public void recordMainActResumeStart() {
        mainActResumeStartTime = System.currentTimeMillis();
    }

    public void recordMainActResumeEnd() {
        mainActResumeEndTime = System.currentTimeMillis();
    }

    public void recordNavUpdateStart() {
        // The "< 0" guard keeps only the first call after resetStats, so repeated nav updates do
        // not move the start later. The other guarded record methods below follow the same
        // pattern.
        if (navUpdateStartTime < 0) {
            navUpdateStartTime = System.currentTimeMillis();
        }
    }

    public void recordNavUpdateDataEnd() {
        if (navUpdateDataEndTime < 0) {
            navUpdateDataEndTime = System.currentTimeMillis();
        }
    }

    public void recordNavViewPagerMeasureStart() {
        if (navViewPagerMeasureStartTime < 0) {
            navViewPagerMeasureStartTime = System.currentTimeMillis();
        }
    }

    public void recordNavViewPagerMeasureEnd() {
        if (navViewPagerMeasureEndTime < 0) {
            navViewPagerMeasureEndTime = System.currentTimeMillis();
        }
    }

    public void recordNavUpdateViewPagerStart() {
        if (navUpdateViewPagerStartTime < 0) {
            navUpdateViewPagerStartTime = System.currentTimeMillis();
        }
    }

    public void recordNavUpdateEnd() {
        if (navUpdateEndTime < 0) {
            navUpdateEndTime = System.currentTimeMillis();
        }
    }

    public void recordIsHomeTime() {
        isHomeTime = System.currentTimeMillis();
    }

    public void recordCreateVoiceItem() {
        createVoiceItemTime = System.currentTimeMillis();
    }

    /**
     * initFeedListEndTime and initFeedHeaderEndTime bound the initFeedList and initFeedHeader
     * parts in addMainActivity.
     */
    public void recordInitFeedListEnd() {
        initFeedListEndTime = System.currentTimeMillis();
    }

    public void recordInitFeedHeaderEnd() {
        initFeedHeaderEndTime = System.currentTimeMillis();
    }

    public void recordGetHomeTabStart() {
        getHomeTabStartTime = System.currentTimeMillis();
    }

    /**
     * Ends the firstpart span and starts the isHome span in addMainActivity.
     */
    public void recordMainFragStart() {
        mainFragStartTime = System.currentTimeMillis();
    }

    public void recordMainFragEnd() {
        mainFragEndTime = System.currentTimeMillis();
    }

    public void recordHomeFeedCreateViewStart() {
        homeFeedCreateViewStartTime = System.currentTimeMillis();
    }

    public void recordHomeFeedCreateViewEnd() {
        homeFeedCreateViewEndTime = System.currentTimeMillis();
    }

    /**
     * Ends the inflateHomeFeedView span and starts the initFeedList span in addMainActivity.
     */
    public void recordHomeFeedInitStart() {
        homeFeedInitStartTime = System.currentTimeMillis();
    }

    public void recordHomeFeedInitEnd() {
        homeFeedInitEndTime = System.currentTimeMillis();
    }

    public void recordHomeTabMeasureStart() {
        if (homeTabMeasureStartTime < 0) {
            homeTabMeasureStartTime = System.currentTimeMillis();
        }
    }

    public void recordHomeTabMeasureEnd() {
        if (homeTabMeasureEndTime < 0) {
            homeTabMeasureEndTime = System.currentTimeMillis();
        }
    }

    public void recordHeaderMeasureStart() {
        if (homeHeaderMeasureStartTime < 0) {
            homeHeaderMeasureStartTime = System.currentTimeMillis();
        }
    }

    public void recordHeaderMeasureEnd() {
        if (homeHeaderMeasureEndTime < 0) {
            homeHeaderMeasureEndTime = System.currentTimeMillis();
        }
    }

    /** The feed's own refresh at start counts as the pull refresh of the start-up stages. */
    @Override
    public void markAutoRefresh() {
        recordPullRefreshStart();
    }

    @Override
    public void recordPullRefreshStart() {
        // Both markAutoRefresh and a user's pull land here, so only the earlier of the two is kept
        // per launch.
        if (pullRefreshStartTime < 0) {
            pullRefreshStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void recordPullRefreshEnd() {
        if (pullRefreshEndTime < 0) {
            pullRefreshEndTime = System.currentTimeMillis();
        }
    }

    public void recordHomeFeedToolResumeStart() {
        homeFeedToolResumeStartTime = System.currentTimeMillis();
    }

    public void recordHomeFeedToolResumeEnd() {
        homeFeedToolResumeEndTime = System.currentTimeMillis();
    }

    @Override
    public void recordHomeFeedFlowDataStart() {
        homeFeedFlowDataStartTime = System.currentTimeMillis();
    }

    @Override
    public void recordHomeFeedFlowFetchStart() {
        homeFeedFlowFetchStartTime = System.currentTimeMillis();
    }

    /**
     * Unguarded, so a later draw replaces an earlier stamp.
     */
    public void recordFirstDraw() {
        firstDrawTime = System.currentTimeMillis();
    }

    public void recordInitFeedFlowStart() {
        initFeedFlowStartTime = System.currentTimeMillis();
    }

    public void recordInitFeedFlowEnd() {
        initFeedFlowEndTime = System.currentTimeMillis();
    }

    public void recordFeedViewLayoutStart() {
        if (feedViewLayoutStartTime < 0) {
            feedViewLayoutStartTime = System.currentTimeMillis();
        }
    }

    public void recordFeedViewLayoutEnd() {
        if (feedViewLayoutEndTime < 0) {
            feedViewLayoutEndTime = System.currentTimeMillis();
        }
    }

    /**
     * 记录绘制情况
     */
    public void recordDraw() {
        // Counts every call, whether or not a launch is being measured; each resetStats sets the
        // count back to zero.
        mDrawCount++;
    }

    /**
     * 统计点：启动速度上报（点3）——发送上报信息到UBC管道
     */
    public void reportStats() {
        print("*****************统计终点*****************");
        // Without a counted MainActivity entry, the call only writes the two log lines.
        if (statsStarted) {
            // A launch with no splash end stamp is dropped without sending anything.
            if (isSplashRecorded() == false) {
                // 丢弃统计信息
                resetStats();
                return;
            }
            // Any theme other than classic mode counts as a skin; markHasSkin takes effect because
            // statsStarted is true here.
            if (!ThemeDataManager.isClassicMode()) {
                markHasSkin();
            }
            // 上传统计信息
            statType = buildStatType();
            // statType and these three labels must be assigned before buildStatOption, which reads
            // them.
            statValue = buildStatValue();
            statPage = buildStatPage();
            statFrom = buildStatFrom();
            // Null when the launch category has no start point or the elapsed time falls outside
            // 50 to 60000 ms; a null duration blocks the event.
            String duration = buildStatDuration();
            String stage = buildStatStage();
            String option = buildStatOption();
            cpuCount = getCpuCount();
                // The event goes out only if a flow is held and all five required strings are
                // non-empty; otherwise nothing is sent, and resetStats below still closes the
                // measurement.
                if (mFlow != null && !TextUtils.isEmpty(statType) && !TextUtils.isEmpty(statValue)
                        && !TextUtils.isEmpty(statPage) && !TextUtils.isEmpty(statFrom) && !TextUtils.isEmpty(duration)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("duration", duration);
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("type", statType);
                        jsonObj.put("value", statValue);
                        jsonObj.put("page", statPage);
                        jsonObj.put("from", statFrom);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // "option" carries the four labels as one JSON object string.
                    String jsonStr = jsonObj.toString();
                if (!TextUtils.isEmpty(jsonStr)) {
                    map.put("option", jsonStr);
                }
                // The keys differ from the local names: buildStatStage's timestamp JSON goes under
                // "debug" and buildStatOption's phase breakdown under "stage". Each is added only
                // when non-empty.
                if (!TextUtils.isEmpty(stage)) {
                    map.put("debug", stage);
                }
                if (!TextUtils.isEmpty(option)) {
                    map.put("stage", option);
                }
                map.put("cpu", String.valueOf(cpuCount));
                map.put("drawcount", String.valueOf(mDrawCount));
                    mFlow.setValue(map);
                // mFlow is cleared right after end, so the ended flow is not used again.
                mFlow.end();
                mFlow = null;
                printUbcStats(map);
            }
            // Runs whether or not the event was sent; the next counted MainActivity entry starts a
            // new measurement.
            resetStats();
        }
        print("*****************统计终点*****************");
    }

    /**
     * -1 is the unset marker, so any recorded time passes.
     */
    private boolean isSplashRecorded() {
        return splashActEndTime >= 0;
    }

    /**
     * 统计点：Feed来源——Feed流是否用了皮肤
     */
    public void markHasSkin() {
        // Ignored outside a measured launch, like the other mark and set methods that check
        // statsStarted.
        if (statsStarted) {
            hasSkin = true;
        }
    }

    /**
     * 统计点：Feed来源——Feed流是否用了营销信息
     */
    public void markHasBanner() {
        if (statsStarted) {
            hasBanner = true;
        }
    }

    /**
     * 统计点：Feed来源——用哪种数据
     */
    public void setFeedDataType(int type) {
        // Unlike the other setters, this one works even when no launch is being measured; the next
        // resetStats sets it back to 0.
        feedDataType = type;
        print("******setFeedDataType=" + feedDataType);
    }

    /**
     * 统计点：Feed来源——Feed流显示位置
     */
    public void setFeedPageType(int type) {
        if (statsStarted) {
            // Only the introduction and splash types start the timer. buildStatValue returns null
            // for any type other than -1, 0 and 1, which blocks the event.
            feedPageType = type;
            if (feedPageType == FEED_PAGE_TYPE_INTRODUCTION || feedPageType == FEED_PAGE_TYPE_SPLASH) {
                feedPageTypeStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stamps an end only while the stored type is introduction or splash, matching the start in
     * setFeedPageType.
     */
    public void recordFeedPageTypeEnd() {
        if (statsStarted) {
            if (feedPageType == FEED_PAGE_TYPE_INTRODUCTION || feedPageType == FEED_PAGE_TYPE_SPLASH) {
                feedPageTypeEndTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * true stamps a start and switches the from label to oemdataflow; false records no time and
     * the label stays oem.
     */
    public void setOemDataFlow(boolean enable) {
        if (statsStarted) {
            oemDataFlow = enable;
            if (oemDataFlow) {
                oemDataFlowStartTime = System.currentTimeMillis();
            }
        }
    }

    public void recordOemDataFlowEnd() {
        if (statsStarted) {
            if (oemDataFlow) {
                oemDataFlowEndTime = System.currentTimeMillis();
            }
        }
    }
    /**
     * 重置状态
     */
    private void resetStats() {
        // 初始化状态
        statsStarted = false;
        // The launch type and category, the launcher flags, mainActivityEntered, the
        // Application-phase stamps, splashActEndTime and mainActStartTime are not touched here, so
        // they persist across measured entries.
        mainActivityCreateTime = -1;
        feedPageType = -1;
        feedPageTypeStartTime = -1;
        feedPageTypeEndTime = -1;
        oemDataFlow = false;
        oemDataFlowStartTime = -1;
        oemDataFlowEndTime = -1;
        hasBanner = false;
        hasSkin = false;
        feedDataType = 0;
        feedCacheType = 0;
        statType = null;
        statValue = null;
        statPage = null;
        statFrom = null;
        mFlow = null;
        // 重置绘制计数
        mDrawCount = 0;
        // 重置事件节点
        mainActEndTime = -1;
        mainActResumeStartTime = -1;
        mainActResumeEndTime = -1;
        getHomeTabStartTime = -1;
        mainFragStartTime = -1;
        mainFragEndTime = -1;
        navUpdateStartTime = -1;
        navUpdateDataEndTime = -1;
        navViewPagerMeasureStartTime = -1;
        navViewPagerMeasureEndTime = -1;
        navUpdateViewPagerStartTime = -1;
        navUpdateEndTime = -1;
        isHomeTime = -1;
        createVoiceItemTime = -1;
        initFeedListEndTime = -1;
        initFeedHeaderEndTime = -1;
        homeFeedCreateViewStartTime = -1;
        homeFeedCreateViewEndTime = -1;
        homeFeedInitStartTime = -1;
        homeFeedInitEndTime = -1;
        homeTabMeasureStartTime = -1;
        homeTabMeasureEndTime = -1;
        homeHeaderMeasureStartTime = -1;
        homeHeaderMeasureEndTime = -1;
        homeFeedToolResumeStartTime = -1;
        homeFeedToolResumeEndTime = -1;
        pullRefreshStartTime = -1;
        pullRefreshEndTime = -1;
        homeFeedFlowDataStartTime = -1;
        homeFeedFlowDataEndTime = -1;
        homeFeedFlowFetchStartTime = -1;
        firstDrawTime = -1;
        initFeedFlowStartTime = -1;
        initFeedFlowEndTime = -1;
        feedViewLayoutStartTime = -1;
        feedViewLayoutEndTime = -1;
    }

    private void computeLaunchCategory() {
        // For example, an upgrade that was not started from the launcher gives UPGRADE_INDIRECT
        // (3), reported as "upgradeIndirect". A launchType outside 0 to 2 matches no case and
        // leaves the category unchanged.
        switch (launchType) {
            case LAUNCH_TYPE_INSTALL:
                launchCategory = startFromLauncher ? LAUNCH_CATEGORY_INSTALL_DIRECT : LAUNCH_CATEGORY_INSTALL_INDIRECT;
                break;
            case LAUNCH_TYPE_UPGRADE:
                launchCategory = startFromLauncher ? LAUNCH_CATEGORY_UPGRADE_DIRECT : LAUNCH_CATEGORY_UPGRADE_INDIRECT;
                break;
            case LAUNCH_TYPE_DEFAULT:
                launchCategory = startFromLauncher ? LAUNCH_CATEGORY_COLD_DIRECT : LAUNCH_CATEGORY_COLD_INDIRECT;
                break;
        }
    }

    private String buildStatType() {
        String result = null;
        // LAUNCH_CATEGORY_DEFAULT (-1) has no case and yields null, which stops reportStats from
        // sending.
        switch (launchCategory) {
            case LAUNCH_CATEGORY_INSTALL_DIRECT:
                result = "installDirect";
                break;
            case LAUNCH_CATEGORY_INSTALL_INDIRECT:
                result = "installIndirect";
                break;
            case LAUNCH_CATEGORY_UPGRADE_DIRECT:
                result = "upgradeDirect";
                break;
            case LAUNCH_CATEGORY_UPGRADE_INDIRECT:
                result = "upgradeIndirect";
                break;
            case LAUNCH_CATEGORY_COLD_DIRECT:
                result = "coldDirect";
                break;
            case LAUNCH_CATEGORY_COLD_INDIRECT:
                result = "coldIndirect";
                break;
            case LAUNCH_CATEGORY_NORMAL:
                result = "hotlaunch";
                break;
        }
        return result;
    }

    private String buildStatValue() {
        String result = null;
        // For example, feedPageType 1 with a banner and no skin gives "splashBanner"; feedPageType
        // -1 with neither gives "none".
        switch (feedPageType) {
            case -1:
                if (hasBanner && hasSkin) {
                    result = "bannerSkin";
                } else if (hasBanner && !hasSkin) {
                    result = "banner";
                } else if (!hasBanner && hasSkin) {
                    result = "skin";
                } else if (!hasBanner && !hasSkin) {
                    result = "none";
                }
                break;
            case FEED_PAGE_TYPE_INTRODUCTION:
                if (hasBanner && hasSkin) {
                    result = "introductionBannerSkin";
                } else if (hasBanner && !hasSkin) {
                    result = "introductionBanner";
                } else if (!hasBanner && hasSkin) {
                    result = "introductionSkin";
                } else if (!hasBanner && !hasSkin) {
                    result = "introduction";
                }
                break;
            case FEED_PAGE_TYPE_SPLASH:
                if (hasBanner && hasSkin) {
                    result = "splashBannerSkin";
                } else if (hasBanner && !hasSkin) {
                    result = "splashBanner";
                } else if (!hasBanner && hasSkin) {
                    result = "splashSkin";
                } else if (!hasBanner && !hasSkin) {
                    result = "splash";
                }
                break;
        }
        return result;
    }

    private String buildStatPage() {
        String result = null;
        // Defaults 0 and 0 give "allcache"; data 1 with cache 0 gives "hotwordcache". Any pair not
        // listed, such as -1 with 0, yields null and blocks the event.
        if (feedDataType == NO_CACHE_FEED_DATA && feedCacheType == NO_CACHE_FEED_CACHE) {
            result = "error";
        } else if (feedDataType == LOCAL_FEED_DATA && feedCacheType == LOCAL_FEED_CACHE) {
            result = "allcache";
        } else if (feedDataType == LOCAL_FEED_DATA && feedCacheType == NET_FEED_CACHE) {
            result = "feedcache";
        } else if (feedDataType == NET_FEED_DATA && feedCacheType == LOCAL_FEED_CACHE) {
            result = "hotwordcache";
        } else if (feedDataType == NET_FEED_DATA && feedCacheType == NET_FEED_CACHE) {
            result = "allnet";
        }
        return result;
    }

    private String buildStatFrom() {
        // Never null, so this label never blocks the event in reportStats.
        String result = "oem";
        if (oemDataFlow) {
            result = "oemdataflow";
        }
        return result;
    }

    private String buildStatDuration() {
        String result = null;
        // The end point is the moment of reporting. Indirect and hot launches count from
        // MainActivity creation, direct launches from process start. For example, appStartTime
        // 1000 reported at 3500 gives "2500".
        long realStartTime = -1;
        long realEndTime = System.currentTimeMillis();
        if (launchCategory == LAUNCH_CATEGORY_NORMAL || launchCategory == LAUNCH_CATEGORY_COLD_INDIRECT
                || launchCategory == LAUNCH_CATEGORY_UPGRADE_INDIRECT
                || launchCategory == LAUNCH_CATEGORY_INSTALL_INDIRECT) {
            realStartTime = mainActivityCreateTime;
        } else if (launchCategory == LAUNCH_CATEGORY_COLD_DIRECT || launchCategory == LAUNCH_CATEGORY_UPGRADE_DIRECT
                || launchCategory == LAUNCH_CATEGORY_INSTALL_DIRECT) {
            realStartTime = appStartTime;
        }
        // "> 0" rejects the -1 unset marker, for example in the DEFAULT category.
        if (realStartTime > 0) {
            long d = realEndTime - realStartTime;
            // Both bounds are exclusive: a gap of 45 or of 70000 ms, and exactly 50 or 60000, give
            // null.
            if (d > 50 && d < 60000) {
                result = String.valueOf(d);
            }
        }
        return result;
    }

    /**
     * When built, the object gathers the sections added by the four add* helpers: beforeAppCreate,
     * appCreate, mainActivity, navUpdate and navViewPagerMeasure. A helper whose total is not
     * positive adds nothing.
     */
    private String buildStatOption() {
        String result = null;
        if (statType == "coldDirect" && statValue == "none" && statFrom == "mainline" && statPage == "allcache") {
            JSONObject obj = new JSONObject();
            addBeforeAppCreate(obj);
            addAppCreate(obj);
            addMainActivity(obj);
            addNavUpdate(obj);
            addNavViewPagerMeasure(obj);
            result = obj.toString();
        }
        return result;
    }

    private JSONObject buildDurationJson(long duration, Map<String, String> np) {
        JSONObject result = null;
        // For example, duration 120 with {"multidexInit":"30"} gives
        // {"duration":120,"part":[{"multidexInit":"30"}]}. A duration of 0 or less gives null, and
        // the caller then skips the section.
        if (duration > 0) {
            try {
                JSONObject durationObj = new JSONObject();
                durationObj.put("duration", duration);
                if (np != null && np.size() > 0) {
                    JSONArray partArray = new JSONArray();
                    Set<Map.Entry<String, String>> entrySet = np.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Pairs with an empty key or value are skipped, but the part array is
                        // still attached even if that leaves it empty.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            JSONObject partObj = new JSONObject();
                            partObj.put(key, value);
                            partArray.put(partObj);
                        }
                    }
                    durationObj.put("part", partArray);
                }
                result = durationObj;
            } catch (JSONException e) {
                if (SearchBoxConfig.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void addBeforeAppCreate(JSONObject obj) {
        if (obj != null) {
            // The parts are raw differences and can be negative when a stamp is -1 or out of
            // order; only the total is checked, in buildDurationJson.
            long d = applicationAttachTime - appStartTime;
            long multidexInit = multidexEndTime - appStartTime;
            Map<String, String> part = new HashMap<>();
            part.put("multidexInit", String.valueOf(multidexInit));
            JSONObject durationObj = buildDurationJson(d, part);
            if (durationObj != null) {
                try {
                    obj.put("beforeAppCreate", durationObj);
                } catch (JSONException e) {
                    if (SearchBoxConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void addAppCreate(JSONObject obj) {
        if (obj != null) {
            // The parts follow one chain of stamps, so they add up to d when all are recorded in
            // order. For example, stamps 100, 130, 150, 200, 260, 300 and 400 give parts 30, 20,
            // 50, 60, 40 and 100, totalling 300.
            long d = appCreateEndTime - applicationAttachTime;
            long initPart = statsInitTime - applicationAttachTime;
            long pluginInit = searchboxOnCreateTime - statsInitTime;
            long frescoInit = frescoInitTime - searchboxOnCreateTime;
            long appConfigInit = appConfigInitTime - frescoInitTime;
            long appAsyncTask = asyncTaskTime - appConfigInitTime;
            long lastPart = appCreateEndTime - asyncTaskTime;
            Map<String, String> part = new HashMap<>();
            part.put("initPart", String.valueOf(initPart));
            part.put("pluginInit", String.valueOf(pluginInit));
            part.put("frescoInit", String.valueOf(frescoInit));
            part.put("appConfigInit", String.valueOf(appConfigInit));
            part.put("appAsyncTask", String.valueOf(appAsyncTask));
            part.put("lastPart", String.valueOf(lastPart));
            JSONObject durationObj = buildDurationJson(d, part);
            if (durationObj != null) {
                try {
                    obj.put("appCreate", durationObj);
                } catch (JSONException e) {
                    if (SearchBoxConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void addMainActivity(JSONObject obj) {
        if (obj != null) {
            // firstpart through initFeedHeader follow one chain from mainActivityCreateTime.
            // onResume is measured on its own span, and the total runs to the end of onResume.
            long d = mainActResumeEndTime - mainActivityCreateTime;
            long firstPart = mainFragStartTime - mainActivityCreateTime;
            long isHome = isHomeTime - mainFragStartTime;
            long createVoiceItem = createVoiceItemTime - isHomeTime;
            long inflateHomeFeedView = homeFeedInitStartTime - createVoiceItemTime;
            long initFeedList = initFeedListEndTime - homeFeedInitStartTime;
            long initFeedHeader = initFeedHeaderEndTime - initFeedListEndTime;
            long onResume = mainActResumeEndTime - mainActResumeStartTime;
            Map<String, String> part = new HashMap<>();
            part.put("firstpart", String.valueOf(firstPart));
            part.put("createVoiceItem", String.valueOf(createVoiceItem));
            part.put("isHome", String.valueOf(isHome));
            part.put("inflateHomeFeedView", String.valueOf(inflateHomeFeedView));
            part.put("initFeedList", String.valueOf(initFeedList));
            part.put("initFeedHeader", String.valueOf(initFeedHeader));
            part.put("onResume", String.valueOf(onResume));
            JSONObject durationObj = buildDurationJson(d, part);
            if (durationObj != null) {
                try {
                    obj.put("mainActivity", durationObj);
                } catch (JSONException e) {
                    if (SearchBoxConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void addNavUpdate(JSONObject obj) {
        if (obj != null) {
            // The two parts cover the start-to-data span and the ViewPager-to-end span of one nav
            // update; the total is the whole update.
            long d = navUpdateEndTime - navUpdateStartTime;
            long navUpdateDataAndView = navUpdateDataEndTime - navUpdateStartTime;
            long navUpdateViewPagerPos = navUpdateEndTime - navUpdateViewPagerStartTime;
            Map<String, String> part = new HashMap<>();
            part.put("navUpdateDataAndView", String.valueOf(navUpdateDataAndView));
            part.put("navUpdateViewPagerPos", String.valueOf(navUpdateViewPagerPos));
            JSONObject durationObj = buildDurationJson(d, part);
            if (durationObj != null) {
                try {
                    obj.put("navUpdate", durationObj);
                } catch (JSONException e) {
                    if (SearchBoxConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void addNavViewPagerMeasure(JSONObject obj) {
        if (obj != null) {
            // No parts are passed, so the section holds only the duration.
            long d = navViewPagerMeasureEndTime - navViewPagerMeasureStartTime;
            JSONObject durationObj = buildDurationJson(d, null);
            if (durationObj != null) {
                try {
                    obj.put("navViewPagerMeasure", durationObj);
                } catch (JSONException e) {
                    if (SearchBoxConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 构建UBC上报的各阶段时间点数据
     *
     * @return 返回UBC上报的各阶段时间点数据
     */
    private String buildStatStage() {
        JSONObject obj = new JSONObject();
        String result = null;
        try {
            // Application-phase stamps are included only for direct categories, whose duration
            // starts at appStartTime; indirect and hot launches start at MainActivity creation.
            if (launchCategory == LAUNCH_CATEGORY_COLD_DIRECT || launchCategory == LAUNCH_CATEGORY_UPGRADE_DIRECT
                    || launchCategory == LAUNCH_CATEGORY_INSTALL_DIRECT) {// 直接进入
                obj.put("appstart", String.valueOf(appStartTime));
                obj.put("append", String.valueOf(appCreateEndTime));
                obj.put("searchbox_multidex", String.valueOf(multidexEndTime));
                obj.put("searchbox_oncreate", String.valueOf(searchboxOnCreateTime));
                obj.put("searchbox_fresco", String.valueOf(frescoInitTime));
                obj.put("searchbox_appconfig", String.valueOf(appConfigInitTime));
                obj.put("searchbox_asynctask", String.valueOf(asyncTaskTime));
                obj.put("searchbox_stats", String.valueOf(statsInitTime));
            }
            // Unset stamps are written as "-1" rather than left out.
            obj.put("splash_act_end", String.valueOf(splashActEndTime));
            obj.put("main_act_start", String.valueOf(mainActStartTime));
            obj.put("main_act_end", String.valueOf(mainActEndTime));
            obj.put("main_frag_start", String.valueOf(mainFragStartTime));
            obj.put("main_frag_end", String.valueOf(mainFragEndTime));
            obj.put("main_act_resume_start", String.valueOf(mainActResumeStartTime));
            obj.put("main_act_resume_end", String.valueOf(mainActResumeEndTime));
            obj.put("get_home_tab_start", String.valueOf(getHomeTabStartTime));
            obj.put("home_feed_create_view_start", String.valueOf(homeFeedCreateViewStartTime));
            obj.put("home_feed_create_view_end", String.valueOf(homeFeedCreateViewEndTime));
            obj.put("home_feed_init_start", String.valueOf(homeFeedInitStartTime));
            obj.put("home_feed_init_end", String.valueOf(homeFeedInitEndTime));
            obj.put("home_tab_measure_start", String.valueOf(homeTabMeasureStartTime));
            obj.put("home_tab_measure_end", String.valueOf(homeTabMeasureEndTime));
            obj.put("home_header_measure_start", String.valueOf(homeHeaderMeasureStartTime));
            obj.put("home_header_measure_end", String.valueOf(homeHeaderMeasureEndTime));
            obj.put("home_feed_tool_resume_start", String.valueOf(homeFeedToolResumeStartTime));
            obj.put("home_feed_tool_resume_end", String.valueOf(homeFeedToolResumeEndTime));
            obj.put("pull_refresh_start", String.valueOf(pullRefreshStartTime));
            obj.put("pull_refresh_end", String.valueOf(pullRefreshEndTime));
            obj.put("home_feed_flow_data_start", String.valueOf(homeFeedFlowDataStartTime));
            obj.put("home_feed_flow_data_end", String.valueOf(homeFeedFlowDataEndTime));
            obj.put("home_feed_flow_fetch_start", String.valueOf(homeFeedFlowFetchStartTime));
            obj.put("first_draw", String.valueOf(firstDrawTime));
            obj.put("init_feed_flow_start", String.valueOf(initFeedFlowStartTime));
            obj.put("init_feed_flow_end", String.valueOf(initFeedFlowEndTime));
            obj.put("feed_view_layout_start", String.valueOf(feedViewLayoutStartTime));
            obj.put("feed_view_layout_end", String.valueOf(feedViewLayoutEndTime));
            result = obj.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获得手机CPU个数
     *
     * @return 返回手机CPU个数，如果获取不到Runtime则返回0
     */
    private int getCpuCount() {
        // availableProcessors gives the number of processors available to the JVM at the time of
        // the call.
        int result = 0;
        Runtime info = Runtime.getRuntime();
        if (info != null) {
            result = info.availableProcessors();
        }
        return result;
    }

    private void acquireTargetActivity() {
        // Cleared first, so a failed lookup leaves null, which never equals the non-null
        // top-activity string in recordAppCreate.
        targetActivity = null;
        PackageManager manager = SearchBoxApp.getAppContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(SearchBoxApp.getAppContext().getPackageName());
        // Uses the first launcher activity returned for this package; if several are declared,
        // only that one can match.
        List<ResolveInfo> resolveinfoList = manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveinfoList != null && resolveinfoList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append(SearchBoxApp.getPkgName());
            builder.append("/");
            builder.append(resolveinfoList.get(0).activityInfo.name);
            builder.append("}");
            targetActivity = builder.toString();
        }
        if (DEBUG) {
            print("acquirePackageInfo targetActivity=" + targetActivity + "," + "homeActivity=" + homeActivity);
        }
    }

    /**
     * 检测是否从Launcher直接进入应用
     */
    private void detectStartAppFrom(Activity activity) {
        // Only the first activity creation can decide, and only if recordAppCreate's task match or
        // markStartNotFromLauncher has not already decided.
        if (activity == null || baseActivityCreated) {
            return;
        }
        if (hasDetectedStartFrom == false) {
            Intent intent = activity.getIntent();
            // Returns without setting hasDetectedStartFrom. onBaseActivityCreate then marks
            // baseActivityCreated, so startFromLauncher keeps its previous value, false by
            // default.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (activity instanceof MainActivity) {
                if (TextUtils.equals(action, Intent.ACTION_MAIN)) {
                    // For example, appCreateEndTime 10000 and now 10300 give 300 ≤ 400, a direct
                    // launch; now 10500 gives 500, an indirect one. If recordAppCreate never ran,
                    // appCreateEndTime is -1, the gap is huge and the launch counts as indirect.
                    long now = System.currentTimeMillis();
                    // 距Application的onCreate()完成超过0.4秒
                    if (now - appCreateEndTime > TMP_HEAD_TIME) {
                        // 算作非直接进入
                        startFromLauncher = false;
                    } else {
                        // 直接进入
                        startFromLauncher = true;
                    }
                } else {
                    // 具体类型暂时不能判定,算作非直接进入
                    startFromLauncher = false;
                }
            } else {
                // 具体类型暂时不能判定,算作非直接进入
                startFromLauncher = false;
            }
            hasDetectedStartFrom = true;
        }
        print("detectStartAppFrom hasDetect=" + hasDetectedStartFrom + ",isStartAppFromLauncher=" + startFromLauncher);
    }

    /**
     * 打印统计日志
     */
    private static void print(String str) {
        // Writes at warn level under the SpeedStats tag, and only when DEBUG is set.
        if (DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append("******SpeedStats*******");
            builder.append(str);
            Log.w("SpeedStats", builder.toString());
        }
    }

    /**
     * 打印UBC日志
     */
    private void printUbcStats(Map<String, String> map) {
        // Logs the option, duration, stage, cpu and drawcount entries but not debug; a missing key
        // prints as null.
        if (DEBUG) {
            print("*****************UBC start*****************");
            String obj = map.get("option");
            StringBuilder builder = new StringBuilder();
            builder.append("************");
            builder.append(obj);
            builder.append("*************");
            print(builder.toString());
            obj = map.get("duration");
            builder = new StringBuilder();
            builder.append("************duration:");
            builder.append(obj);
            builder.append("*************");
            print(builder.toString());
            obj = map.get("stage");
            builder = new StringBuilder();
            builder.append("************stage:");
            builder.append(obj);
            builder.append("*************");
            print(builder.toString());
            obj = map.get("cpu");
            builder = new StringBuilder();
            builder.append("************cpu:");
            builder.append(obj);
            builder.append("*************");
            print(builder.toString());
            obj = map.get("drawcount");
            builder = new StringBuilder();
            builder.append("************drawCount:");
            builder.append(obj);
            builder.append("*************");
            print(builder.toString());
            print("*****************UBC end*****************");
        }
    }

}
