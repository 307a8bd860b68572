/*
 * Receives plugin invoke intents without showing anything, and routes them to voice search, to the
 * app search launcher or its plugin, or to a built LBS web URL. The intent is written to a file
 * log when the activity is created, and enter and exit animations are suppressed. The first
 * parseExtraInHost uploads an optional invoke log and packs the website URL, id and option flags
 * into the innerExtra array. The second sets the launch flag. handleActionInHost reads that array
 * back through PluginArgsHelper and returns whether the main page should be loaded.
 */
package com.baidu.searchbox.plugins;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.baidumaps.searchbox.plugin.ComponentName;
import com.baidu.baidumaps.searchbox.plugin.LPInitiator;
import com.baidu.baidumaps.searchbox.plugin.LbsWebManager;
import com.baidu.megapp.util.MegUtils;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.feed.tts.FeedTtsExternalHandler;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.music.bridge.CallInterruptHandler;
import com.baidu.searchbox.personalcenter.robot.RobotNewsObservable;
import com.baidu.searchbox.plugins.utils.PluginInvokeUtils;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.FastSearchUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.appsearch.lite.AppSearchUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginInvokeActivity extends SearchBoxPluginInvokActivity {
    /**
     * ANDing with true leaves the value of GLOBAL_DEBUG unchanged; it gates only logcat output and
     * stack traces, not the file log written in onCreate.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Zero animations here, in onNewIntent and in finish keep this pass-through screen from
     * animating when it appears, is reused or closes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that the zero animation replaces the closing transition
        // that finish starts.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first; the intent is then written as a URI string to FileLogger
        // in every build, and to logcat only when DEBUG is set.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (DEBUG) {
                Log.d("PluginInvokeActivity", "log intent = " + intent.toUri(0));
            }

            FileLogger.log("PluginInvokeActivity", intent.toUri(0));
        }
    }

    /**
     * Picks a base URL by lbs_enter_type, then appends vmgdb and the decoded JSON parameters.
     * Returns null when the type is unknown, when type "0" has no website_url, or when the lookup
     * throws; e.g. type "6" gives null.
     */
    private String buildLbsUrl(Intent intent) {
        String missionId = null;
        // Initialises the LBS side before any LbsWebManager lookup below.
        LPInitiator.initInAppOnCreate(SearchBoxApp.getApplication());
        String vmgdb = intent.getStringExtra("lbs_enter_vmgdb");
        String lbsEnterType = intent.getStringExtra("lbs_enter_type");
        String siteUrl = intent.getStringExtra("website_url");
        String lbsAppendParam = intent.getStringExtra("lbs_enter_append_params");
        String decodeAppendParam = null;
        // A failed decode leaves decodeAppendParam null, so the extra parameters are silently
        // dropped rather than appended still encoded.
        if (!TextUtils.isEmpty(lbsAppendParam)) {
            try {
                decodeAppendParam = URLDecoder.decode(lbsAppendParam, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The type codes are compared as strings, so a null or absent lbs_enter_type matches
            // no branch and missionId stays null.
            if (String.valueOf(1).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.CATER);//餐饮
            } else if (String.valueOf(5).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.GROUP);//团购
            } else if (String.valueOf(2).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.HOTEL);//酒店
            } else if (String.valueOf(3).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.MOVIE);//电影
            } else if (String.valueOf(4).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.SCENERY);//景点
            } else if (String.valueOf(8).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.TAKEOUT);//外卖
            } else if (String.valueOf(9).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.KTV);//KTV
            } else if (String.valueOf(7).equals(lbsEnterType)) {
                missionId = LbsWebManager.getLbsWebManager().getComponentUrl(ComponentName.CAR);//代驾
            } else if (String.valueOf(0).equals(lbsEnterType)) {
                if (!TextUtils.isEmpty(siteUrl)) {
                    missionId = LbsWebManager.getLbsWebManager().buildUrlParams(siteUrl);
                }
            }
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        // vmgdb is appended only when a URL was produced. A URL that already has "?" goes through
        // StatisticsManager, and any other URL goes through the local addParam.
        if (!TextUtils.isEmpty(vmgdb)) {
            if (!TextUtils.isEmpty(missionId)) {
                if (missionId.contains("?")) {
                    missionId = StatisticsManager.getInstance().addVmgdbParam(missionId, vmgdb);
                } else {
                    missionId = addParam(missionId, "vmgdb", vmgdb);
                }
            }

        }

        // The decoded text must be a JSON object. Each non-empty key whose value is a non-empty
        // string is appended, so {"a":"1","b":""} adds only a=1. A parse error keeps the URL as it
        // stood after vmgdb.
        if (!TextUtils.isEmpty(decodeAppendParam)) {
            if (!TextUtils.isEmpty(missionId)) {
                try {
                    JSONObject obj = new JSONObject(decodeAppendParam);
                    JSONArray names = obj.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            String name = names.getString(i);
                            if (!TextUtils.isEmpty(name)) {
                                String value = obj.getString(name);
                                if (!TextUtils.isEmpty(value)) {
                                    if (missionId.contains("?")) {
                                        missionId = Utility.addParam(missionId, name, value);
                                    } else {
                                        missionId = addParam(missionId, name, value);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return missionId;
    }

    private String addParam(String missionId, String name, String value) {
        if (TextUtils.isEmpty(missionId)) {
            missionId = null;
        } else if (missionId.contains("&") && missionId.contains("=")) {
            missionId = missionId + "&" + name + "=" + value;
        }

        return missionId;
    }

    /**
     * Opens the installed app search app when it is present and withoutEntrance is false, logging
     * event 016001. Otherwise it logs 016002 and loads the com.baidu.appsearch plugin with the
     * packed args. It returns 0 whichever branch runs.
     */
    private int launchAppSearchLite(PluginInvokeActivityHelper.BaseExtra extra, String id, boolean withoutMain, boolean needClosePageAnim, int webMode, boolean withoutEntrance) {
        if (MegUtils.isCallPluginSpeedDebug()) {
            MegUtils.sCallPluginSpeedTime = System.currentTimeMillis();
        }

        // 1: invoked from the navigation bar, 3: other sources
        int statSrcType = 3;
        // Both navigation bar spellings count as source 1 here, whereas launchAppSearchInvoker
        // accepts only the first spelling.
        if ("searchbox:navigationbar".equals(extra.from) || "com.baidu.searchbox.navigationbar".equals(extra.from)) {
            statSrcType = 1;
        }
        if (AppSearchUtils.isAppSearchInstalled(this) && !withoutEntrance) {
            StatisticsHelper.addEvent(this, "016001", String.valueOf(statSrcType));
            AppSearchUtils.launchAppSearch(this, true);
        } else {
            StatisticsHelper.addEvent(this, "016002", String.valueOf(statSrcType));
            Object[] innerExtra = PluginArgsHelper.pack(id, null, null, false, withoutMain, needClosePageAnim, webMode, null);
            TargetActivatorProxy.loadTargetAndRun(SearchBoxApp.getAppContext(), "com.baidu.appsearch", extra.flag, innerExtra);
        }
        return 0;
    }

    private void startVoiceSearch(String voiceSource, String tag, String referer) {
        // A null or empty tag falls back to the default caller name "api_mbaiducom_voice".
        String voiceCallER = TextUtils.isEmpty(tag) ? "api_mbaiducom_voice" : tag;
        VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(PluginInvokeActivity.this,
                VoiceSearchParams.buildFullParams(PluginInvokeActivity.this, voiceSource, voiceCallER, referer, false));
    }

    /**
     * Acts only on the long-press search action or the speech web search action. For those it
     * starts voice search and returns true; for every other action it returns false and leaves the
     * intent for the rest of handleActionInHost.
     */
    private boolean handleSearchIntent(Intent intent, String from) {
        boolean needLoadMainpage = false;
        if (Intent.ACTION_SEARCH_LONG_PRESS.equals(intent.getAction()) || "android.speech.action.WEB_SEARCH".equals(intent.getAction())) {
            String voiceSource = intent.getStringExtra("voice_source");
            String referer = null;
            if (intent.hasExtra("Referer")) {
                referer = intent.getStringExtra("Referer");
            }
            // For a fast search it checks the base activity of the top running task. If that
            // activity belongs to this package, the search is marked as not a new task; in every
            // case the status bar is then collapsed.
            if (intent.getBooleanExtra("isFastSearch", false)) {
                ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = actManager.getRunningTasks(1);
                boolean isNewTask = true;
                if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                    ActivityManager.RunningTaskInfo runningTask = runningTaskInfos.get(0);
                    if (runningTask != null && runningTask.baseActivity != null
                            && TextUtils.equals(runningTask.baseActivity.getPackageName(), getPackageName())) {
                        isNewTask = false;
                    }
                }
                FastSearchUtils.setNewTask(isNewTask);
                FastSearchUtils.setFromFastSearch(true);
                Utility.collapseStatusBar(this);
            }
            needLoadMainpage = true;

            startVoiceSearch(voiceSource, from, referer);
        }
        return needLoadMainpage;
    }

    /**
     * Acts only when both package_name and method_name match. It posts an "InvokeDumi" interrupt
     * to feed TTS and to music playback, then notifies robot observers.
     */
    private void handleRobotNotification(Intent intent, String callerFrom) {
        if (TextUtils.equals(intent.getStringExtra("package_name"), "com.baidu.robot")
                && TextUtils.equals(intent.getStringExtra("method_name"), "callXiaoDuNotificaiton")) {
            FeedTtsExternalHandler.postInterrupt("InvokeDumi");
            CallInterruptHandler.postInterrupt("InvokeDumi");
            RobotNewsObservable.getInstance().notifyRobotInvoked();
        }
    }


    /**
     * Copies extra.intent, points the copy at the app search invoker component and, when the app
     * is installed and entrance is allowed, starts it with the LAUNCH action. If the app is absent
     * or startActivity throws, it falls back to the LITELAUNCH action through the plugin loader
     * and returns that loader's result; a direct start returns 0.
     */
    private int launchAppSearchInvoker(PluginInvokeActivityHelper.BaseExtra extra, String id, boolean withoutMain, String schema, boolean ignoreSdCard, boolean needClosePageAnim, int webMode, boolean withoutEntrance) {
        if (MegUtils.isCallPluginSpeedDebug()) {
            MegUtils.sCallPluginSpeedTime = System.currentTimeMillis();
        }

        // Working on a copy keeps the setComponent and setAction calls below off extra.intent
        // itself.
        Intent realIntent = new Intent(extra.intent);
        realIntent.setComponent(new android.content.ComponentName("com.baidu.appsearch",
                "com.baidu.appsearch.AppSearchInvokerActivity"));
        // 1: invoked from the navigation bar, 3: other sources
        int statSrcType = 3;
        if ("searchbox:navigationbar".equals(extra.from)) {
            statSrcType = 1;
        }
        boolean alreadyLaunched = false;
        if (AppSearchUtils.isAppSearchInstalled(this) && !withoutEntrance) {
            realIntent.setAction("com.baidu.appsearch.extinvoker.LAUNCH");
            try {
                // Event 016001 is recorded only after startActivity returns, so a failed start
                // records 016002 alone, from the fallback branch.
                startActivity(realIntent);
                StatisticsHelper.addInvokerEvent(this, "016001", String.valueOf(statSrcType));
                alreadyLaunched = true;
            } catch (ActivityNotFoundException e) {
                alreadyLaunched = false;
            } catch (Exception e) {
                alreadyLaunched = false;
            }
        }
        if (!alreadyLaunched) {
            StatisticsHelper.addInvokerEvent(this, "016002", String.valueOf(statSrcType));
            realIntent.setAction("com.baidu.appsearch.extinvoker.LITELAUNCH");
            Object[] innerExtra = PluginArgsHelper.pack(schema, id, "web", withoutMain, ignoreSdCard, needClosePageAnim, webMode, null);
            return TargetActivatorProxy.loadTargetAndRun(SearchBoxApp.getAppContext(), realIntent, extra.flag, innerExtra);
        }
        return 0;
    }

    @Override
    protected Object[] parseExtraInHost(Intent intent) {
        Object[] extra = null;
        if (intent != null) {
            sendInvokeLog(intent);
            String siteUrl = getDecodedWebsiteUrl(intent);
            boolean autoUpdate = !"0".equals(intent.getStringExtra("use_new_window"));
            String id = intent.getStringExtra("app_id");
            boolean withoutMain = !"0".equals(intent.getStringExtra("need_baidu_params"));
            int webMode = getUrlFrameType(intent);
            boolean external = "1".equals(intent.getStringExtra("app_is_vip"));
            String action = "web";
            extra = PluginArgsHelper.pack(siteUrl, id, action, external, autoUpdate, withoutMain, webMode, null);
        }
        return extra;
    }

    /**
     * Returns 2 when url_frame_code is 2 or 3, otherwise 1.
     */
    private int getUrlFrameType(Intent intent) {
        int type = 1;
        if (TextUtils.equals(String.valueOf(2), intent.getStringExtra("url_frame_code"))
                || TextUtils.equals(String.valueOf(3), intent.getStringExtra("url_frame_code"))) {
            type = 2;
        }
        return type;
    }

    /**
     * Decodes website_url only when it is non-empty and Utility.isCoarseGrainedUrl returns false.
     * On a decode error the raw value is returned, and null is returned when the extra is absent.
     */
    private String getDecodedWebsiteUrl(Intent intent) {
        String tmpUrl = intent.getStringExtra("website_url");
        if(!TextUtils.isEmpty(tmpUrl) && !Utility.isCoarseGrainedUrl(tmpUrl)) {
            try {
                tmpUrl = URLDecoder.decode(tmpUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return tmpUrl;
    }

    /**
     * Uploads only when log_url is non-empty. A malformed log_header leaves the header null, and
     * the upload still happens.
     */
    private void sendInvokeLog(Intent intent) {
        String url = intent.getStringExtra("log_url");
        String headerInfo = intent.getStringExtra("log_header");
        if (!TextUtils.isEmpty(url)) {
            JSONArray header = null;
            if (!TextUtils.isEmpty(headerInfo)) {
                try {
                    header = new JSONArray(headerInfo);
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            PluginInvokeUtils.uploadInvokeLog(this, url, header);
        }
    }

    @Override
    protected void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra) {
        // An absent by_user, or any value other than "0", selects the fixed non-zero flag; "0"
        // selects 0. This flag is what the app search launchers pass to TargetActivatorProxy.
        boolean byUser = !"0".equals(intent.getStringExtra("by_user"));
        if (byUser) {
            extra.flag = 286261248;
        } else {
            extra.flag = 0;
        }
    }

    @Override
    protected boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] innerExtra) {
        if (DEBUG) {
            Log.i("PluginInvokeActivity", "handleActionInHost intent:" + intent.toURI());
        }

        boolean needLoadMainpage = false;
        if (handleSearchIntent(intent, extra.from)) {
            needLoadMainpage = true;
        } else {
            // Runs for every non-search intent, including those that then fall into the final
            // "other action" branch.
            handleRobotNotification(intent, extra.from);

            if ("com.baidu.searchbox.plugin.action.INVOKE".equals(intent.getAction())
                    || "com.baidu.searchbox.plugin.action.LBS_ENTER".equals(intent.getAction())
                    || "com.baidu.searchbox.plugin.action.THIRD_INVOKE".equals(intent.getAction())) {
                if (TextUtils.isEmpty(extra.packageName)) {
                    needLoadMainpage = false;
                } else {
                    boolean withoutMain = "1".equals(intent.getStringExtra("plugin_appsearch_without_main"));
                    // plugin_appsearch_special defaults to special handling; only "0" turns it
                    // off.
                    boolean invokeFirst = !"0".equals(intent.getStringExtra("plugin_appsearch_special"));//appsearch是否特殊处理
                    String id = PluginArgsHelper.getName(innerExtra);
                    boolean autoUpdate = PluginArgsHelper.isAutoUpdate(innerExtra);
                    String idOrUrl = PluginArgsHelper.getId(innerExtra);
                    boolean withoutEntrance = PluginArgsHelper.isSilent(innerExtra);
                    boolean needClosePageAnim = PluginArgsHelper.isForce(innerExtra);
                    int webMode = PluginArgsHelper.getPriority(innerExtra);
                    //appsearch
                    if (extra.intent != null && TextUtils.equals(extra.packageName, "com.baidu.appsearch") && invokeFirst) {
                        int result = launchAppSearchInvoker(extra, id, autoUpdate, idOrUrl, withoutEntrance, needClosePageAnim, webMode, withoutMain);
                        // Records the launch result together with the intent as an intent: URI and
                        // the plugin install version read from PluginCache.
                        PluginInvokeUtils.recordInvokeResult(this, result, extra.packageName, intent.toUri(Intent.URI_INTENT_SCHEME), extra.from, id, idOrUrl, true, String.valueOf(PluginCache.getInstance(extra.packageName).getInstallVersion(this)), 0);
                        needLoadMainpage = true;
                    } else if ("com.baidu.searchbox.plugin.action.LBS_ENTER".equals(intent.getAction())) {
                        String url = buildLbsUrl(intent);
                        if (!TextUtils.isEmpty(url)) {
                            // The built URL replaces the method and params and overwrites the id
                            // inside innerExtra, so the later plugin call receives the LBS URL
                            // instead of website_url.
                            extra.methodName = "url_invoke";
                            extra.params = url;
                            PluginArgsHelper.setId(innerExtra, url);
                        } else {
                            needLoadMainpage = true;
                        }
                    } else {
                        // A non-empty methodName, or an empty one for a package other than app
                        // search, leaves needLoadMainpage false.
                        if (TextUtils.isEmpty(extra.methodName)) {
                            if (TextUtils.equals(extra.packageName, "com.baidu.appsearch")) {
                                // By position, idOrUrl is passed as id, withoutEntrance as
                                // withoutMain and withoutMain as withoutEntrance.
                                int result = launchAppSearchLite(extra, idOrUrl, withoutEntrance, needClosePageAnim, webMode, withoutMain);
                                PluginInvokeUtils.recordInvokeResult(this, result, extra.packageName, intent.toUri(Intent.URI_INTENT_SCHEME), extra.from, id, idOrUrl, true, String.valueOf(PluginCache.getInstance(extra.packageName).getInstallVersion(this)), 0);
                                needLoadMainpage = true;
                            }
                        }
                    }

                }
            } else {
                // Any action outside the three plugin actions loads the main page.
                needLoadMainpage = true;
            }
        }

        return needLoadMainpage;
    }
}
