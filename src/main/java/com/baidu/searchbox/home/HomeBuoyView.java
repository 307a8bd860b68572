/*
 * Decides whether a floating buoy image may appear on the home screen, then builds it and runs it
 * until it hides. createView calls canShow, which picks the data source (fresh JSON online, the
 * saved file offline) and then checks the time window, the interval since the last show and the
 * show counts. If allowed, the view is inflated GONE and the image fetch starts.
 * BuoyImageSubscriber and BuoyControllerListener then make it visible and post ShowRunnable, which
 * schedules the hide or slide-out. Taps, close and timeouts store the last show times and bump
 * counters in the "HOME_BUOY_SP" cache, which canShow reads on the next call.
 */
package com.baidu.searchbox.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.card.config.SharedPrefsCache;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBuoyView implements View.OnClickListener {

    private static final String TAG = HomeBuoyView.class.getSimpleName();

    /**
     * SaveBuoyDataTask writes the last JSON received online here, and the offline branch of
     * canShow parses it back.
     */
    public static final String buoyFilePath = SearchBoxApp.getAppContext().getFilesDir() + "/home_buoy_json_string_file.json";

    private Context mContext;
    View mRootView;
    private LayoutInflater inflater;
    SimpleDraweeView contentImage;
    ImageView closeButton;

    private HideRunnable hideRunnable = new HideRunnable();
    /**
     * Package-visible so BuoyControllerListener can post it once the image is set.
     */
    ShowRunnable showRunnable = new ShowRunnable();
    private SlideInRunnable slideInRunnable = new SlideInRunnable();
    private SlideOutRunnable slideOutRunnable = new SlideOutRunnable();
    /**
     * Set by canShow; the subscriber and listener read the image URL, GIF and close flags from it.
     */
    HomeBuoyInfo buoyInfo;

    /**
     * True after SlideOutRunnable moves the view aside; onClick then slides it back in instead of
     * running the command.
     */
    private boolean isSlidOut = false;

    public HomeBuoyView() {
        mContext = SearchBoxApp.getAppContext();
    }

    /**
     * Returns the root view, still GONE, when canShow allows it, or null otherwise. With isOnline
     * true, jsonString is freshly delivered data; with false it is ignored and the saved file is
     * read.
     */
    public View createView(String jsonString, boolean isOnline) {
        if (canShow(jsonString, isOnline)) {
            if (SearchBoxApp.DEBUG) {
                Log.d(TAG, "onCreateView yes");
            }
            inflateView(mContext);
            mRootView.setVisibility(View.GONE);
            loadImage();
        } else {
            if (SearchBoxApp.DEBUG) {
                Log.d(TAG, "onCreateView not");
            }
            return null;
        }
        return mRootView;
    }

    /**
     * Cancels every pending show, hide and slide step, so none fires after the buoy is closed,
     * tapped or replaced.
     */
    private void clearCallbacks() {
        mRootView.removeCallbacks(hideRunnable);
        mRootView.removeCallbacks(showRunnable);
        mRootView.removeCallbacks(slideInRunnable);
        mRootView.removeCallbacks(slideOutRunnable);
    }

    public void onDestroy() {
        if (mRootView != null) {
            clearCallbacks();
        }
        releaseResources();
    }

    private void inflateView(Context context) {
        // Inflates only once; later calls reuse the existing root and its listeners.
        if (context == null || mRootView != null) {
            return;
        }
        inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.homeview_buoy_layout, null);
        initViews();
    }

    private void initViews() {
        if (mRootView != null) {
            closeButton = (ImageView) mRootView.findViewById(R.id.home_buoy_close_imgview);
            contentImage = (SimpleDraweeView) mRootView.findViewById(R.id.home_buoy_content_imgview);
            closeButton.setOnClickListener(this);
            contentImage.setOnClickListener(this);
        }
    }

    private void loadImage() {
        if (SearchBoxApp.DEBUG) {
            Log.d(TAG, "loadImage start");
        }
        if (buoyInfo != null && !TextUtils.isEmpty(buoyInfo.getImageUrl())) {
            if (SearchBoxApp.DEBUG) {
                Log.d(TAG, "url not null");
            }
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(buoyInfo.getImageUrl())), mContext).subscribe(new BuoyImageSubscriber(this), com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }

    final void reportStat(String description) {
        // Reports only when realtj is "1"; the extra maps the server-given realtjkey to the
        // description, e.g. {key: "click"}.
        if (buoyInfo != null && TextUtils.equals("1", buoyInfo.getRealtj())) {
            try {
                JSONObject ext = new JSONObject();
                ext.put(buoyInfo.getRealtjKey(), description);
                StatisticsManager.getInstance().report("0020100285d", ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order: data source, time window, interval since the last show, then show
     * counts. The first failing check returns false.
     */
    private boolean canShow(String jsonString, boolean isOnline) {
        // Fresh data clears the out-of-date flag, both show counters and both last-show times, so
        // the limits count anew for this buoy. The JSON is saved in the background even when it is
        // empty.
        if (isOnline) {
            if (mRootView != null) {
                clearCallbacks();
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext());
            preferences.edit().putString("HOME_BUOY_OUT_OF_DATE_SP_KEY", "").commit();

            setShowedTotalTimes(mContext, "0");
            setShowedTodayTimes(mContext, "0");
            setLastShowBootTime(mContext, "");
            setLastShowNativeTime(mContext, "");
            TaskScheduler.execute(new SaveBuoyDataTask(this, jsonString), "HomeBuoSave");
            // Empty JSON withdraws the buoy: it marks the offline flag and hides any existing
            // view.
            if (TextUtils.isEmpty(jsonString)) {
                preferences.edit().putString("HOME_BUOY_OFF_LINE_KEY", "true").apply();
                if (mRootView != null) {
                    mRootView.setVisibility(View.GONE);
                }
                return false;
            }
            preferences.edit().putString("HOME_BUOY_OFF_LINE_KEY", "false").apply();
            buoyInfo = parseBuoyInfo(jsonString);
            if (buoyInfo == null) {
                if (mRootView != null) {
                    mRootView.setVisibility(View.GONE);
                }
                return false;
            }
        } else {//判断是否为离线状态
            try {
                // Offline, the saved file is the only source; a missing file or unparsable content
                // blocks showing.
                buoyInfo = parseBuoyInfo(Utility.getStringFromInput(new FileInputStream(buoyFilePath)));
                if (buoyInfo == null) {
                    return false;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        }

        //判断当前时间是否在起始时间内
        try {
            // starttime and endtime are seconds: start 100 and end 200 allow currentTimeMillis
            // from 100000 to 200000. Non-numeric values block showing.
            long startTime = Long.valueOf(buoyInfo.getStartTime());
            long endTime = Long.valueOf(buoyInfo.getEnd());
            long curTime = System.currentTimeMillis();
            if (startTime * 1000 > curTime || endTime * 1000 < curTime) {
                // Only a passed end, not a future start, marks the buoy out of date.
                if (endTime * 1000 < curTime) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SearchBoxApp.getAppContext());
                    preferences.edit().putString("HOME_BUOY_OUT_OF_DATE_SP_KEY", "true").commit();
                }
                if (SearchBoxApp.DEBUG) {
                    Log.i("HomeBuoyData", "不在起始时间内");
                }
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        //判断间隔时间
        long currentBootTime = SystemClock.elapsedRealtime();
        String lastBootTime = getLastShowBootTime(mContext);
        String interval = buoyInfo.getInterval();
        try {
            // interval is in seconds, compared against elapsed-realtime milliseconds. With the
            // last show at 100000, now 150000 and interval "60", 50000 ≤ 60000, so the buoy stays
            // hidden. With no recorded last show the check is skipped and the interval is never
            // parsed.
            if (!TextUtils.isEmpty(lastBootTime) && currentBootTime - Long.valueOf(lastBootTime) <= Long.valueOf(interval) * 1000) {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        //判断次数
        String showedTotalTimes = getShowedTotalTimes(mContext);
        String totalTimes = buoyInfo.getTotalTimes();
        String dayTimes = buoyInfo.getDayTimes();
        // Both limits at "0" disables the buoy; any day limit other than "0" replaces the total
        // limit.
        if (TextUtils.equals(totalTimes, "0") && TextUtils.equals(dayTimes, "0")) {
            return false;
        }
        if (TextUtils.equals(dayTimes, "0")) {//按总次数
            try {
                // Total "3" with 3 recorded shows blocks the buoy. A non-numeric count, such as
                // the empty default before any show, lets it through.
                if (Integer.valueOf(showedTotalTimes) >= Integer.valueOf(totalTimes)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {//按天次数
            try {
                int nDayTimes = Integer.valueOf(dayTimes);
                String lastShowNativeTime = getLastShowNativeTime(mContext);
                // With no recorded show time there is no daily check. On a new day the today
                // counter is reset here, before any show, so earlier days' shows don't count.
                if (!TextUtils.isEmpty(lastShowNativeTime)) {
                    if (!DateUtils.isToday(Long.valueOf(lastShowNativeTime))) {//非当天
                        setShowedTodayTimes(mContext, "0");
                    } else {//是当天,又达到展示上线次
                        if (Integer.valueOf(getShowedTodayTimes(mContext)) >= nDayTimes) {
                            return false;
                        }

                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Defaults to an empty string when nothing is stored; it gives "0" only when the context is
     * null.
     */
    private String getShowedTotalTimes(Context context) {
        if (context != null) {
            return SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").getString("HOME_BUOY_SHOWED_TOTAL_TIMES_KEY", "");
        }
        return "0";
    }

    private void setShowedTotalTimes(Context context, String times) {
        // Empty values are ignored, so this setter cannot clear the counter.
        if (context != null && !TextUtils.isEmpty(times)) {
            SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").putString("HOME_BUOY_SHOWED_TOTAL_TIMES_KEY", times);
        }
    }

    private String getShowedTodayTimes(Context context) {
        if (context != null) {
            return SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").getString("HOME_BUOY_SHOWED_TODAY_TIMES_KEY", "");
        }
        return "0";
    }

    private void setShowedTodayTimes(Context context, String times) {
        if (context != null && !TextUtils.isEmpty(times)) {
            SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").putString("HOME_BUOY_SHOWED_TODAY_TIMES_KEY", times);
        }
    }

    private String getLastShowNativeTime(Context context) {
        if (context != null) {
            return SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").getString("HOME_BUOY_LAST_SHOW_NATIVE_TIME_KEY", "");
        }
        return "";
    }

    private void setLastShowNativeTime(Context context, String time) {
        // Unlike the count setters this accepts an empty string, which canShow uses to clear the
        // last show time.
        if (context != null) {
            SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").putString("HOME_BUOY_LAST_SHOW_NATIVE_TIME_KEY", time);
        }
    }

    private String getLastShowBootTime(Context context) {
        if (context != null) {
            return SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").getString("HOME_BUOY_LAST_SHOW_BOOT_TIME_KEY", "");
        }
        return "";
    }

    private void setLastShowBootTime(Context context, String time) {
        if (context != null) {
            SharedPrefsCache.getInstance(context, "HOME_BUOY_SP").putString("HOME_BUOY_LAST_SHOW_BOOT_TIME_KEY", time);
        }
    }

    /**
     * Missing keys become empty strings through optString. Invalid JSON yields null, since the
     * info object is created only after parsing succeeds.
     */
    private HomeBuoyInfo parseBuoyInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        HomeBuoyInfo buoyInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            buoyInfo = new HomeBuoyInfo();
            buoyInfo.setRealtj(jsonObject.optString("realtj"));
            buoyInfo.setRealtjKey(jsonObject.optString("realtjkey"));
            buoyInfo.setStartTime(jsonObject.optString("starttime"));
            buoyInfo.setEnd(jsonObject.optString("endtime"));
            buoyInfo.setImageUrl(jsonObject.optString("img"));
            buoyInfo.setIsGif(jsonObject.optString("isgif"));
            buoyInfo.setAction(jsonObject.optString("command"));
            buoyInfo.setTime(jsonObject.optString("time"));
            buoyInfo.setInterval(jsonObject.optString("interval"));
            buoyInfo.setTotalTimes(jsonObject.optString("total_times"));
            buoyInfo.setDayTimes(jsonObject.optString("day_times"));
            buoyInfo.setCloseFlag(jsonObject.optString("close"));
            buoyInfo.setHideType(jsonObject.optString("hide_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buoyInfo;
    }

    /**
     * Both taps hide the buoy, store the show times and bump both counters. Only the content tap
     * runs the command and reports a click, and the shared event gets "0" for content and "1" for
     * close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_buoy_content_imgview:
                if (mRootView != null) {
                    clearCallbacks();
                }
                // A slid-out buoy only slides back in on tap, with no command and no counting.
                if (isSlidOut) {
                    mRootView.post(slideInRunnable);
                    return;
                }
                if (buoyInfo != null && !TextUtils.isEmpty(buoyInfo.getAction())) {
                    // An unavailable command is not run; it is counted by a separate event
                    // instead.
                    if (Utility.isCommandAvaliable(mContext, buoyInfo.getAction())) {
                        Utility.invokeCommand(mContext, buoyInfo.getAction());
                    } else {
                        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "010179");
                    }
                }
                if (mRootView != null) {
                    mRootView.setVisibility(View.GONE);
                }
                releaseResources();
                setLastShowBootTime(mContext, SystemClock.elapsedRealtime() + "");
                setLastShowNativeTime(mContext, System.currentTimeMillis() + "");
                recordShow();
                reportStat("click");
                StatisticsHelper.onEventWithValue(SearchBoxApp.getAppContext(), "010174", "0");
                break;
            case R.id.home_buoy_close_imgview:
                if (mRootView != null) {
                    clearCallbacks();
                }
                if (mRootView != null) {
                    mRootView.setVisibility(View.GONE);
                }
                setLastShowBootTime(mContext, SystemClock.elapsedRealtime() + "");
                setLastShowNativeTime(mContext, System.currentTimeMillis() + "");
                recordShow();
                StatisticsHelper.onEventWithValue(SearchBoxApp.getAppContext(), "010174", "1");
                break;

        }
    }

    private void releaseResources() {
    }

    /**
     * Adds one to the total and today counters. A stored value that is not a number, like the
     * empty default, is left unchanged.
     */
    private synchronized void recordShow() {
        //记录总次数
        String showedTotalTimes = getShowedTotalTimes(mContext);
        try {
            int nTotalTimes = Integer.valueOf(showedTotalTimes);
            nTotalTimes++;
            setShowedTotalTimes(mContext, nTotalTimes + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //记录天次数
        String showedTodayTimes = getShowedTodayTimes(mContext);
        try {
            int nTodayTimes = Integer.valueOf(showedTodayTimes);
            nTodayTimes++;
            setShowedTodayTimes(mContext, nTodayTimes + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    /**
     * All fields hold raw strings from the JSON. The numeric ones (times in seconds, counts) are
     * parsed where they are used, and the flags are compared against "1" or "2".
     */
    public static class HomeBuoyInfo implements NetData.ResponseItem {
        private String startTime;
        private String end;
        private String imageUrl;
        private String isGif;
        private String action;
        private String interval;
        private String totalTimes;
        private String dayTimes;
        private String closeFlag;
        private String realtj;
        private String realtjKey;
        private String hideType;
        private String time;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String str) {
            this.imageUrl = str;
        }

        public String getIsGif() {
            return isGif;
        }

        public void setIsGif(String str) {
            this.isGif = str;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String str) {
            this.action = str;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String str) {
            this.startTime = str;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String str) {
            this.end = str;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String str) {
            this.time = str;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(String str) {
            this.interval = str;
        }

        public String getTotalTimes() {
            return totalTimes;
        }

        public void setTotalTimes(String str) {
            this.totalTimes = str;
        }

        public String getDayTimes() {
            return dayTimes;
        }

        public void setDayTimes(String str) {
            this.dayTimes = str;
        }

        public String getCloseFlag() {
            return closeFlag;
        }

        public void setCloseFlag(String str) {
            this.closeFlag = str;
        }

        public void setRealtj(String str) {
            this.realtj = str;
        }

        public String getRealtj() {
            return realtj;
        }

        public void setRealtjKey(String str) {
            this.realtjKey = str;
        }

        public String getRealtjKey() {
            return realtjKey;
        }

        public String getHideType() {
            return hideType;
        }

        public void setHideType(String str) {
            this.hideType = str;
        }
    }

    /**
     * Shows the root with the scale animation and schedules its end after time seconds: hide_type
     * "2" slides it aside, and any other value hides it. For example, time "5" posts that step
     * 5000 ms later. A non-integer time leaves the view shown with no animation and nothing
     * scheduled.
     */
    public class ShowRunnable implements Runnable {
        @Override
        public void run() {
            if (mRootView != null) {
                mRootView.clearAnimation();
                mRootView.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnim = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.buoy_animation);
                scaleAnim.setInterpolator(new DecelerateInterpolator(2));
                try {
                    int i = Integer.valueOf(buoyInfo.getTime());
                    long showMils = i;
                    mRootView.setAnimation(scaleAnim);
                    if (buoyInfo.getHideType().equals("2")) {
                        mRootView.postDelayed(slideOutRunnable, showMils * 1000);
                    } else {
                        mRootView.postDelayed(hideRunnable, showMils * 1000);
                    }
                } catch (NumberFormatException e) {
                    if (SearchBoxApp.DEBUG) {
                        Log.v("HomeBuoyData", "显示时间不是整数");
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when no buoy is parsed or its endtime is empty.
     */
    public String getEndTime() {
        String end;
        if (buoyInfo != null && !TextUtils.isEmpty(buoyInfo.end)) {
            end = buoyInfo.end;
        } else {
            end = "";
        }
        return end;
    }

    /**
     * Ending by timeout counts as a show, just like a tap or close: it stores both times and
     * increments the counters before hiding.
     */
    public class HideRunnable implements Runnable {
        @Override
        public void run() {

            if (mRootView != null) {
                setLastShowBootTime(mContext, SystemClock.elapsedRealtime() + "");
                setLastShowNativeTime(mContext, System.currentTimeMillis() + "");
                recordShow();
                mRootView.setVisibility(View.GONE);
                releaseResources();
            }


        }

    }

    /**
     * Acts only while the root is visible. It slides the root from the offset back to 0 over 500
     * ms and then, unless time is 0 or unparsable, schedules the next slide-out after time
     * seconds.
     */
    public class SlideInRunnable implements Runnable {
        @Override
        public void run() {
            if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
                int offset = (int) mContext.getResources().getDimension(R.dimen.home_buoy_width_remain);
                ObjectAnimator clearCacheAnimator = ObjectAnimator.ofFloat(mRootView, "translationX", offset, 0);
                clearCacheAnimator.setDuration(500);
                clearCacheAnimator.start();

                isSlidOut = false;
                long time = 0;
                if (HomeBuoyView.this.buoyInfo != null) {
                    try {
                        time = Long.valueOf(HomeBuoyView.this.buoyInfo.getTime());

                    } catch (Exception e) {
                        if (SearchBoxApp.DEBUG) {
                            Log.i("HomeBuoyData", "显示时间不能转换成整数");
                        }
                    }
                }
                if (0 != time) {
                    mRootView.postDelayed(slideOutRunnable, time * 1000);
                }
            }
        }
    }

    /**
     * Moves the visible root along X by home_buoy_width_remain over 500 ms; the buoy stays VISIBLE
     * and no show is recorded.
     */
    public class SlideOutRunnable implements Runnable {
        @Override
        public void run() {
            if (mRootView != null && mRootView.getVisibility() == View.VISIBLE) {
                int offset = (int) mContext.getResources().getDimension(R.dimen.home_buoy_width_remain);
                ObjectAnimator clearCacheAnimator = ObjectAnimator.ofFloat(mRootView, "translationX", 0, offset);
                clearCacheAnimator.setDuration(500);
                clearCacheAnimator.start();
                isSlidOut = true;
            }
        }
    }
}
