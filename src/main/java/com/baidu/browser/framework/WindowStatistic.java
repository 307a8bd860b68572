/*
 * Collects statistics for one browser tab: page-view start and end events, link and redirect
 * records, speed-log points and reports, timing events, and foreground or background changes.
 * postPageStart and postPageShow post PageStartTask or PageShowTask to the window. Those tasks
 * call back here to close the previous view event, open a new one and advance mReferer. The
 * eventSent flag pairs the events: a start or focus event is sent only when none is open, and an
 * end event only when one is.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.abblock.AdBlockManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.ubc.UbcStatistics;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WindowStatistic {
    
    static final boolean DEBUG = SearchBoxApp.DEBUG & true;// DEBUG开关

    /**
     * Package-visible so the speed log tasks can reach it. A null logger disables every speed-log
     * method here.
     */
    BaseSpeedLogger speedLogger;

    /**
     * True while a page-view event is open. It is set by reportPageStarted or urlOnFocus and
     * cleared by reportPageEnded.
     */
    private boolean eventSent = false;
    private String lastUrl = null;
    //是否搜索的图片地址
    boolean isImageSearchUrl = false;
    //是否是语音输入的结果页
    boolean isVoiceResult = false;
    /**
     * Both flags start false, so the first foreground or background call always logs. After that,
     * each call logs only on a change of state.
     */
    private volatile boolean isForeground = false;
    private volatile boolean isBackground = false;
    private long loadStartTime = 0L;

    private long pageStartTime = 0;
    private long prevPageStartTime = 0;

    private Context mContext;
    private String mWindowTabId = "";

    /**
     * Holds the first url seen by onPageLoadStart since the last post, and is taken and cleared by
     * postPageStart or postPageShow.
     */
    private String mPreRedirectUrl = null;

    /**
     * Guards fillStatParams so the extras are added once per logger, and is reset by
     * setSpeedLogger.
     */
    private boolean statParamsFilled = false;

    String mReferer = "";//上一个url，第一个url没有上一个url，则referer为空
    /**
     * Stays empty until a page task regenerates it while either test switch is not 1, and
     * logUrlClick sends nothing while it is empty.
     */
    String randId = "";
    /**
     * Holds the last non-empty search id from the kernel, which is reused for later start events
     * that get none.
     */
    private String mSearchId = "";

    public WindowStatistic(Context context, final String tabId) {
        mContext = context;
        mWindowTabId = tabId;
    }

    /**
     * A new logger has none of the stat extras yet, so the filled flag is reset for its next
     * report or flush.
     */
    final void setSpeedLogger(BaseSpeedLogger logger) {
        speedLogger = logger;
        synchronized (this) {
            statParamsFilled = false;
        }
    }

    final void logSpeedEvent(int id) {
        if (speedLogger != null) {
            speedLogger.addPoint(id);
        }
    }

    /**
     * Empty ids and a missing logger are filtered here, and the task still re-checks the logger
     * when it runs.
     */
    void postSpeedEvent(Handler handler, String id) {
        if (!TextUtils.isEmpty(id) && speedLogger != null) {
            handler.post(new SpeedLogIdTask(this, id));
        }
    }

    void postSpeedRecord(Handler handler, String id, String time) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(time) && speedLogger != null) {
            handler.post(new SpeedLogRecordTask(this, id, time));
        }
    }

    /**
     * Returns an empty string without a logger. Otherwise it fills the extras once, then builds
     * the report.
     */
    String getSpeedReport(String url) {
        String report = "";
        if (speedLogger != null) {
            fillStatParams(url);
            report = speedLogger.buildReport();
        }
        return report;
    }

    /**
     * Adds url, city code, net type and kernel version as extras. The city code is empty when the
     * location is unknown, and the kernel version is empty when the kernel is not installed.
     */
    private synchronized void fillStatParams(String url) {
        if (speedLogger != null && !statParamsFilled) {
            statParamsFilled = true;
            SearchBoxLocationManager.LocationInfo mLocationInfo = SearchBoxLocationManager.getInstance(mContext).getLocationInfo();
            String net = UrlProcessor.getInstance(mContext).getNetType();
            String cityId = "";
            if (mLocationInfo != null) {
                cityId = mLocationInfo.cityCode;
            }
            speedLogger.putExtra("url", UrlProcessor.processUrl(url));
            speedLogger.putExtra("cc", cityId);
            speedLogger.putExtra("net", net);
            String bkernelStr = "";
            if (WebkitKernelPlugin.getInstance(mContext.getApplicationContext()).isKernelInstalled()) {
                bkernelStr = WebkitKernelPlugin.getEngineVersion(mContext.getApplicationContext());
            }
            speedLogger.putExtra("bker", bkernelStr);
        }
    }

    final void finishSpeedLog() {
        if (speedLogger != null) {
            speedLogger.setDisabled(true);
        }
    }

    /**
     * Fills the extras first, so both the monitor send and the file save see a logger with them
     * set.
     */
    final void flushSpeedLog(String url) {
        if (speedLogger != null) {
            fillStatParams(url);
            speedLogger.sendToMonitor(mContext.getApplicationContext());
            speedLogger.saveToFile();
        }
    }

    /**
     * Opens a type 1 view event for lastUrl when none is open and a page has been started before.
     * It shifts the start times like reportPageStarted, so reportPageEnded measures from now.
     */
    void urlOnFocus() {
        if (!eventSent && !TextUtils.isEmpty(lastUrl)) {
            prevPageStartTime = pageStartTime;
            pageStartTime = System.currentTimeMillis();

            JSONObject rs = new JSONObject();
            try {
                rs.put("url", lastUrl);
                rs.put("type", "1");
                if((isAbTestOne() || isAbTestTwo()) && !TextUtils.isEmpty(randId)){
                    rs.put("randid", randId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UbcStatistics.onEvent("101", rs.toString());
            eventSent = true;
        }
    }

    /**
     * Opens a type 0 view event and is ignored while one is already open, so reportPageEnded must
     * run before the next start is counted.
     */
    void reportPageStarted(String url, int errorCode, String preRedirectUrl, final String referUrl, long startTime) {

        if (!eventSent) {
            prevPageStartTime = pageStartTime;
            pageStartTime = System.currentTimeMillis();

            final int urlHash = url.hashCode();
            lastUrl = url;
            // Builds a two-character flag string: the first digit is for kernel availability and
            // the second for the video plugin. For example, an available kernel with no plugin
            // gives 10.
            String plugin = "";
            if (WebkitKernelPlugin.getInstance(mContext).isAvailable()) {
                plugin += "1";
            } else {
                plugin += "0";
            }
            if (VideoPlayUtil.isPluginInstalled(mContext)) {
                plugin += "1";
            } else {
                plugin += "0";
            }
            String bclid = Utility.getCookieValue(BCookieManager.getInstance(), "http://m.search.example", "BCLID");
            // A missing cookie becomes an empty string, so the bclid field is always present.
            if(bclid == null){
                bclid = "";
            }
            JSONObject rs = new JSONObject();
            try {
                rs.put("url", url);
                rs.put("type", "0");
                rs.put("plugin", plugin);
                rs.put("errorcode", String.valueOf(errorCode));
                rs.put("hashcode", String.valueOf(urlHash));
                rs.put("bclid", bclid);
                rs.put("windowid", mWindowTabId);
                rs.put("predirecturl", TextUtils.isEmpty(preRedirectUrl) ? "" : preRedirectUrl);
                //统计上一个url
                rs.put("referer",TextUtils.isEmpty(referUrl) ? "" : referUrl);
                rs.put("source", UrlProcessor.getInstance(mContext).getNetType());
                if((isAbTestOne() || isAbTestTwo()) && !TextUtils.isEmpty(randId)){
                    rs.put("randid", randId);
                }
                String sessionid = BWebKitFactory.getStatisticsSessionId();
                rs.put("sessionid", sessionid);

                String searchid = BWebKitFactory.getSearchId();
                // A non-empty kernel search id replaces the stored one. An empty one falls back to
                // the stored id, and the field is left out if neither exists.
                if (!TextUtils.isEmpty(searchid)){
                    //当前url返回searchId，更新本地保存的ID
                    mSearchId = searchid;
                    rs.put("searchid", mSearchId);

                } else if (!TextUtils.isEmpty(mSearchId)){
                    //当前url返回空searchId，使用本地保存的的ID
                    rs.put("searchid", mSearchId);
                }
                //pageStarted时间统计
                rs.put("pageStarted", String.valueOf(startTime));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            UbcStatistics.onEvent("101", rs.toString());
            eventSent = true;
        }
    }

    /**
     * Closes the open view event with a view time in whole seconds, which allows the next start to
     * be reported, and does nothing when no event is open.
     */
    void reportPageEnded(boolean isShow) {
        if (eventSent) {

            long now = System.currentTimeMillis();
            long view_time = 0;
            // The view time is normally the time elapsed since the start: start 10,000 ms and now
            // 25,500 ms gives 15. If the clock reads at or before the start, the gap between the
            // last two starts is used instead.
            if(pageStartTime < now) {
            view_time = (now - pageStartTime) / 1000;
            } else {
                view_time = (pageStartTime - prevPageStartTime) / 1000;
            }
            JSONObject rs = new JSONObject();
            try {
                rs.put("url", lastUrl);
                if((isAbTestOne() || isAbTestTwo()) && !TextUtils.isEmpty(randId)){
                    rs.put("randid", randId);
                }
                rs.put("type", isShow ? "0" : "1");
                rs.put("isopen", (WebkitKernelPlugin.isNoAdsEnabled(mContext)) ? "1" : "0");
                rs.put("view_time", view_time);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            UbcStatistics.onEvent("98", rs.toString());
            eventSent = false;
        }
    }

    /**
     * The url-prefix flags stay set until PageStartTask logs and clears them.
     */
    void onPageLoadStart(String url) {
        loadStartTime = System.currentTimeMillis();

        if (url.startsWith("http://speech.search.example/boxvoice/display?word=")) {
            isVoiceResult = true;
        }

        if (url.startsWith("http://image.search.example/box/bingo/k/")) {
            isImageSearchUrl = true;
        }

        //webview.onPageStart(url)固定命名为preRedirectUrl为第一个url
        if (mPreRedirectUrl == null) {
            mPreRedirectUrl = url;
        }
    }

    /**
     * Takes and clears the stored first url before posting, so the next page begins collecting a
     * fresh one.
     */
    void postPageStart(BdWindow window, String url,int errorCode, String shownUrl){

        long startTime = loadStartTime;
        String preRedirectUrl = mPreRedirectUrl;
        mPreRedirectUrl = null;
        // loadStartTime starts at 0 and is set only by onPageLoadStart, so nothing is posted
        // before the first load start.
        if (startTime > 0) {
            window.post(new PageStartTask(this, url,errorCode, startTime, preRedirectUrl, shownUrl));
        }
    }

    /**
     * Unlike postPageStart, this always posts, and its task reports a start time of 0.
     */
    void postPageShow(BdWindow window, final String url, final int errorCode) {
        final String redirectUrl = mPreRedirectUrl;
        mPreRedirectUrl = null;
        window.post(new PageShowTask(this, url, errorCode, redirectUrl));
    }

    void reportLinkStat(final String url, final int errCode, final long startTime, final String preRedirectUrl) {
        // Empty urls and search urls are not recorded.
        if(!TextUtils.isEmpty(url) && !SearchManager.isSearchUrl(mContext, url)){
            logLinkStat(startTime, url.hashCode(), preRedirectUrl, url);
        }
    }

    private void logLinkStat(final long l, final int hashUrl, final String preRedirectUrl, final String url) {
        // A load counts as a redirect only when the first url is non-empty, differs from the final
        // url and has one fixed host. A malformed first url counts as not a redirect.
        boolean isRedirect = !TextUtils.equals(preRedirectUrl, url) && !TextUtils.isEmpty(preRedirectUrl);
        if (isRedirect) {
            try {
                URL uo = new URL(preRedirectUrl);
                isRedirect = (TextUtils.equals(uo.getHost(), "m.search.example"));
            } catch (MalformedURLException e) {
                isRedirect = false;
                e.printStackTrace();
            }
        }
        // The field order is start time, url hash, the first url (redirects only), common params,
        // then the tab id, so the list length varies by one.
        List<String> param = new ArrayList<String>();
        param.add(String.valueOf(l));
        param.add(String.valueOf(hashUrl));
        if (isRedirect) {
            param.add(preRedirectUrl);
        }
        StatisticsHelper.addCommonParams(param);
        param.add(mWindowTabId);
        StatisticsHelper.saveEventList(mContext, "010346", param);
    }

    void logImageSearchStat(final long startTime){
        long current = System.currentTimeMillis();
        // Gives the milliseconds from load start to when the task runs: start 1,000 and now 1,850
        // logs 850.
        long stat = current - startTime;
        logCat("SearchImageStatistic =" + stat);
        StatisticsHelper.logEventValue(mContext, "016503", String.valueOf(stat));
    }

    void logVoiceResultStat(final long startTime){
        long current = System.currentTimeMillis();
        long stat = current - startTime;
        if (DEBUG){
            Log.d("BdWindowStatistic", "VoiceResultStatistic =" + stat);
        }
        StatisticsHelper.logEventValue(mContext, "011714", String.valueOf(stat));
    }

    void logH5timing(final String url, final String log) {
        // Does nothing unless both url and log are non-empty. The city code is empty without a
        // location, and the net type is appended only when non-null, so the list has three or four
        // entries.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(log)) {
            SearchBoxLocationManager.LocationInfo mLocationInfo = SearchBoxLocationManager.getInstance(mContext).getLocationInfo();
            String cityName = "";
            String cityId = "";
            String net = UrlProcessor.getInstance(mContext).getNetType();
            if (mLocationInfo != null) {
                cityName = mLocationInfo.city;
                cityId = mLocationInfo.cityCode;
            }
            if (DEBUG) {
                Log.i("BdWindowStatistic", "log timing, url:" + url);
                Log.i("BdWindowStatistic", "log timing, log:" + log);
                Log.i("BdWindowStatistic", "log timing, location" + mLocationInfo);
                Log.i("BdWindowStatistic", "log timing, city:" + cityName + "|" + cityId);
                Log.i("BdWindowStatistic", "log timing, network:" + net);
            }
            ArrayList<String> param = new ArrayList<String>();
            param.add(url);
            param.add(log);
            param.add(cityId);
            if (net != null) {
                param.add(net);
            }
            StatisticsHelper.logEventList(mContext.getApplicationContext(), "010340", param);
        }
    }

    /**
     * Synchronized with onWindowBackground so the two flags always change together.
     */
    synchronized void onWindowForeground() {
        if (!isForeground) {
            List<String> param = new ArrayList<String>();
            param.add("foreground");
            param.add(mWindowTabId);
            StatisticsHelper.logEventList(mContext.getApplicationContext(), "010353", param);
            if (DEBUG) {
                Log.d("BdWindowStatistic", "window foreground = " + mWindowTabId);
            }
            isForeground = true;
            isBackground = false;
        }
    }

    synchronized void onWindowBackground() {
        if (!isBackground) {
            List<String> param = new ArrayList<String>();
            param.add("background");
            param.add(mWindowTabId);
            StatisticsHelper.logEventList(mContext.getApplicationContext(), "010353", param);
            if (DEBUG) {
                Log.d("BdWindowStatistic", "window background = " + mWindowTabId);
            }
            isBackground = true;
            isForeground = false;
        }
    }

    void logWebappVideoStat() {
        ArrayList<String> param = new ArrayList<String>();
        param.add("webapp_video");
        UrlProcessor processor = UrlProcessor.getInstance(mContext);
        // The net-type entry is added only when a processor exists, and is empty when the type is
        // empty.
        if (processor != null) {
            String net = processor.getNetType();
            param.add(TextUtils.isEmpty(net) ? "" : net);
        }
        StatisticsHelper.logEventList(mContext.getApplicationContext(), "015402", param);
    }

    void logNetStat() {
        ArrayList<String> param = new ArrayList<String>();
        param.add("1");
        UrlProcessor processor = UrlProcessor.getInstance(mContext);
        if (processor != null) {
            String net = processor.getNetType();
            param.add(TextUtils.isEmpty(net)?"":net);
        }
        StatisticsHelper.logEventList(mContext.getApplicationContext(), "015403", param);

    }

    private void logCat(final String msg) {
        if (DEBUG) {
            Log.d("BdWindowStatistic", msg);
        }
    }

    final void logStatEventById(String statId) {
        StatisticsHelper.logEvent(mContext, statId);
    }

    final void logStatEventValue(String statId, String value) {
        StatisticsHelper.logEventValue(mContext, statId, value);
    }

    final void onEvent(String id, String content) {
        UbcStatistics.onEvent(id, content);
    }

    public void logUrlClick(String url) {
        // Sends nothing unless a randId exists, and the page tasks generate one only while a test
        // switch is not 1.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(randId)) {
            return;
        }
        JSONObject rs = new JSONObject();
        try {
            rs.put("from", "tool");
            rs.put("type", "urlclick");
            rs.put("page", "extpage");
            rs.put("source", "");
            rs.put("url", url);
            rs.put("value", "");
            rs.put("randid", randId);
            rs.put("referer", TextUtils.isEmpty(mReferer)?"":mReferer);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        UbcStatistics.onEvent("285", rs.toString());
    }

    /**
     * Returns a signed 32-bit random int in decimal, so the result may be negative, for example
     * -42.
     */
    final String generateRandId(){
        int r = new SecureRandom().nextInt();
        return String.valueOf(r);
    }

    /**
     * True for every switch value other than 1, and isAbTestTwo applies the same rule to the other
     * switch.
     */
    public boolean isAbTestOne(){
        int  abTest = AdBlockManager.getTestSwitch();
        return abTest != 1;
    }

    public boolean isAbTestTwo(){
        int abTest = AdBlockManager.getFlowShowSwitch();
        return abTest != 1;
    }
}
