/*
 * Throttles and uploads feed display reports for one channel. A call to reportFeedDisplay, or to
 * reportFromAdapter with the list from the page view given to setFeedAdapter, must pass a series
 * of checks: for position 0 the shared stick-top flag, then the minimum interval, the network and
 * whether an upload is still running. If all pass, it marks the reporter busy and hands the list
 * to a DisplayReportSubscriber on the io scheduler. That subscriber calls reportFeedDisplayAction,
 * which filters the items and posts them as gzipped JSON in batches of displayFeedbackLimit, and
 * then clears the busy flag.
 */
package com.baidu.searchbox.feed.report;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedSettings;
import com.baidu.searchbox.feed.data.FeedReportUtils;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.tab.callback.FeedPageView;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.util.compress.GzipUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class DisplayReporter {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private String mTag = "DisplayReport";
    private String mChannelId;

    public DisplayReporter(String channelId) {
        this.mChannelId = channelId;
        // Field initializers run before the constructor body, so this settings value replaces the
        // 60 second default declared below.
        this.minReportInterval = FeedSettings.getScrollFeedbackMillis();
        if (DEBUG) {
            mTag += "_" + mChannelId;
        }
    }

    private long currentTime = 0;
    private long lastReportTime = 0;
    private long minReportInterval = 60 * 1000L;
    private volatile int displayFeedbackLimit = FeedSettings.getDisplayFeedbackLimit();

    /**
     * Static and never reset here, so across all reporters only the first call with position 0
     * gets past this check.
     */
    private static boolean stickTopReported = false;

    private FeedPageView feedAdapter = null;

    public void setMinReportInterval(long ms) {
        this.minReportInterval = ms;
    }

    public void setDisplayFeedbackLimit(int limit) {
        this.displayFeedbackLimit = limit;
    }

    public String getChannelId() {
        return mChannelId == null ? "" : mChannelId;
    }

    /**
     * False while an upload is queued or running; volatile because DisplayReportSubscriber sets it
     * back to true from the io thread.
     */
    volatile boolean reportFinished = true;

    public void reportFeedDisplay(final List<FeedItem> feedModels, int position, boolean isForceReport) {
        if (position == 0) {
            if (stickTopReported) {
                if (DEBUG) {
                    Log.w(mTag, "reportFeedDisplay => 已经上传过吸顶态的展现");
                }
                return;
            }
            stickTopReported = true;
        }
        // The time is taken on every call, but lastReportTime only moves when an upload is
        // launched, so rejected calls do not restart the interval.
        currentTime = System.currentTimeMillis();
        if (DEBUG) {
            String from = "";
            switch (position) {
                case 0:
                    from = "stickTop";
                    break;
                case 1:
                    from = "Scroll";
                    break;
                case 2:
                    from = "onPause";
                    break;
            }

            Log.d(mTag, "reportFeedDisplay => [interval:" + getDisplayInterval() + ",min_interval:" + minReportInterval + "] ;[reportType:" + from + "] ;[ignoreTimeInterval:" + isForceReport + "]");
        }
        // Example: with minReportInterval 60000, a last upload at 1000 and now 50000, the interval
        // is 49000, so the call returns unless isForceReport is true.
        if (!isForceReport && getDisplayInterval() < minReportInterval) {
            if (DEBUG) {
                Log.w(mTag, "Not Report on time not enough");
            }
            return;
        }

        if (!NetworkUtils.isNetworkConnected(FeedRuntime.getAppContext())) {
            if (DEBUG) {
                Log.w(mTag, "NOT Report on net not OK");
            }
            return;
        }
        // Only one upload per reporter runs at a time; a call made while one is in flight is
        // dropped, not queued.
        if (!reportFinished) {
            if (DEBUG) {
                Log.w(mTag, "NOT Report on task unFinished:");
            }
            return;
        }
        lastReportTime = currentTime;
        reportFinished = false;

        // just emits one string and then completes, so the subscriber runs one upload on an io
        // thread and then clears reportFinished in onCompleted.
        Observable.just("report_feed_display").observeOn(rx.schedulers.Schedulers.io()).subscribe(new DisplayReportSubscriber(this, feedModels, position));
    }

    public void reportFromAdapter(int position, boolean isForceReport) {
        if (feedAdapter == null) {
            if (DEBUG) {
                Log.e(mTag, "Not reportFeedDisplay on mFeedAdapter is NULL");
            }
            return;
        }
        reportFeedDisplay(feedAdapter.getFeedItems(), position, isForceReport);
    }

    /**
     * Items the filter accepts become JSON entries whose pos is the item's index in the whole
     * list, because count also grows for rejected items.
     */
    public void reportFeedDisplayAction(List<FeedItem> feedList, int reportCountAfter, String action) {
        if (DEBUG) {
            Log.d(mTag, "reportFeedDisplayAction >>>");
            Log.d(mTag, "displayFeedbackLimit = " + displayFeedbackLimit);
        }
        int reportedCount = 0;

        if (feedList == null || feedList.size() == 0) {
            if (DEBUG) {
                Log.w(mTag, "Not Report: feedList size is 0");
            }
            return;
        }

        if (TextUtils.isEmpty(action)) {
            action = "display";
        }

        if (displayFilter == null) {
            displayFilter = new DisplayFilterImpl();
        }

        // 复制feedList后再遍历
        List<FeedItem> copyFeedList = new ArrayList<>(feedList);
        JSONArray mJSONArray = new JSONArray();
        JSONObject mJSONObject = null;
        int count = 0;
        displayFilter.reset();
        for (FeedItem model : copyFeedList) {
            if (displayFilter.accept(model)) {
                mJSONObject = new JSONObject();
                try {
                    mJSONObject.put("id", TextUtils.isEmpty(model.id) ? "" : model.id);
                    if (model.itemData != null) {
                        mJSONObject.put("ext", TextUtils.isEmpty(model.ext) ? "" : model.ext);
                    }
                    mJSONObject.put("pos", count);
                    mJSONObject.put("timestamp", model.logId);
                    mJSONArray.put(mJSONObject);
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            count++;
            // With a positive limit, a full batch is posted at once and a fresh array is started.
            // Example: limit 20 and 45 accepted items give posts of 20 and 20, then 5 after the
            // loop.
            if (mJSONArray.length() == displayFeedbackLimit) {
                reportSegmentData(action, mJSONArray);
                reportedCount += displayFeedbackLimit;
                mJSONArray = new JSONArray();
            }
        }

        if (mJSONArray.length() > 0) {
            reportSegmentData(action, mJSONArray);
            reportedCount += mJSONArray.length();
        }

        if (DEBUG) {
            if (reportedCount == 0) {
                Log.w(mTag, "Not Report: report count is 0(feedList size =" + feedList.size() + ")");
            }
        }
    }

    /**
     * Wraps one batch with the action and the session timestamp and token, gzips the JSON text and
     * posts the bytes to a URL built from the compressed length; nothing is posted if no key could
     * be set.
     */
    private void reportSegmentData(String action, JSONArray items) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("action_id", action);
            jo.put("item", items);
            jo.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            jo.put("click_id", SessionManager.getInstance().getSessionToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo.length() > 0) {
            byte[] params = GzipUtils.compress(jo.toString().getBytes());
            String reportUrl = SearchBoxConfig.getFeedPageUrl(params.length);
            FeedReportUtils.postBytes(reportUrl, params, true);
        }
        if (DEBUG) {
            Log.d(mTag, "reportSegmentData >> " + jo);
        }
    }

    public interface DisplayFilter {

        void reset();

        boolean accept(FeedItem model);
    }

    private DisplayFilter displayFilter;

    public class DisplayFilterImpl implements DisplayFilter {

        public DisplayFilterImpl() {

        }

        @Override
        public boolean accept(FeedItem model) {
            // Only an item that is hidden and not yet deleted is accepted, and it is then marked
            // deleted, so a later pass over the same items skips it.
            boolean accepted = true;
            if (model.hidden && !model.deleted) {
                model.deleted = true;
            } else {
                accepted = false;
            }
            return accepted;
        }

        @Override
        public void reset() {
            return;
        }
    }

    public void setFeedAdapter(FeedPageView adapter) {
        this.feedAdapter = adapter;
    }

    public void release() {
        this.feedAdapter = null;
    }

    /**
     * On the first call lastReportTime is still 0, so the interval equals the current epoch time
     * in milliseconds and the minimum check passes.
     */
    private long getDisplayInterval() {
        return currentTime - lastReportTime;
    }

}
