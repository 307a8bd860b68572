/*
 * Records numbered time points, each with both uptime and wall-clock time, plus string extras, and
 * turns them into one JSON report keyed by the logger id. Points are added live with addPoint or
 * restored from serialized form, either at once through loadFromJson or queued by
 * addData/addJsonArray and parsed when buildReport runs. The report gives each point's uptime
 * offset from the earliest point and that point's wall-clock time. sendToMonitor broadcasts the
 * report and saveToFile hands it to SpeedFlowCache. A point id that arrives twice from serialized
 * data disables the logger, so later reports are empty.
 */
package com.baidu.searchbox.util.speedflow;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig.SpeedMonitorConfig;
import com.baidu.searchbox.statistics2.StatisticCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 速度统计
 *
 */
public class BaseSpeedLogger {

    /**
     * Raw JSON strings queued by addData and addJsonArray; null when nothing is queued, and parsed
     * once by parsePending.
     */
    private List<String> pendingData;

    /**
     * Orders points by upTime ascending, which buildReport uses to pick the earliest point as the
     * base.
     */
    private static class PointTimeComparator implements Comparator {
        public int compare(Object object, Object object1) {
            return compareUpTime((SpeedPoint)object, (SpeedPoint)object1);
        }

        public int compareUpTime(SpeedPoint speedpoint, SpeedPoint speedpoint1) {
            // Compares instead of subtracting, so two long values never overflow an int result;
            // upTimes 500 and 300 give 1, putting 300 first.
            return speedpoint.upTime < speedpoint1.upTime ? -1 : (speedpoint.upTime == speedpoint1.upTime ? 0 : 1);
        }

        PointTimeComparator() {
        }
    }

    /**
     * One recorded point: its id, its uptime in milliseconds and its wall-clock time in
     * milliseconds.
     */
    public static class SpeedPoint implements Comparator {
        public int compare(Object object, Object object1) {
            return compareSpeed((SpeedPoint)object, (SpeedPoint)object1);
        }

        /**
         * Captures both clocks at the moment of the call.
         */
        public SpeedPoint(int id) {
            upTime = -1L;
            time = -1L;
            this.id = id;
            upTime = SystemClock.uptimeMillis();
            time = System.currentTimeMillis();
        }

        /**
         * Back-dates the uptime by the same gap as the given wall time: with wall clock 10,000,
         * uptime 4,000 and time 9,200, upTime becomes 4,000 - 800 = 3,200.
         */
        public SpeedPoint(int id, long time) {
            upTime = -1L;
            this.time = -1L;
            this.id = id;
            long nowTime = System.currentTimeMillis();
            long nowUpTime = SystemClock.uptimeMillis();
            upTime = nowUpTime - (nowTime - time);
            this.time = time;
        }

        /**
         * Takes both values as given, as when restoring a saved point.
         */
        public SpeedPoint(int id, long time, long upTime) {
            this.upTime = -1L;
            this.time = -1L;
            this.id = id;
            this.time = time;
            this.upTime = upTime;
        }

        public int compareSpeed(SpeedPoint speedpoint, SpeedPoint speedpoint1) {
            return 0;
        }

        /**
         * Writes the same three keys that loadFromJson and parsePending read, so its output can be
         * restored.
         */
        public JSONObject toJson() {
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("id", id);
                jsonobject.put("time", time);
                jsonobject.put("upTime", upTime);
            } catch (JSONException jsonexception) {
                if (DEBUG)
                    jsonexception.printStackTrace();
            }
            return jsonobject;
        }

        protected long upTime;
        protected long time;
        protected int id;
    }


    /**
     * The index selects the StatisticCache switch that saveToFile checks.
     */
    public BaseSpeedLogger(Context mContext, String id, int index) {
        points = new SparseArray<SpeedPoint>();
        extras = new HashMap<String, String>();
        disabled = false;
        this.mContext = mContext;
        mId = id;
        mIndex = index;
    }

    /**
     * The first call for an id wins; repeats keep the original time and do not disable the logger.
     */
    public synchronized void addPoint(int pointId) {
        if (disabled)
            return;
        if (DEBUG)
            Log.d("BaseSpeedLogger", String.valueOf(pointId));
        if (points.get(pointId) == null) {
            SpeedPoint sp = new SpeedPoint(pointId);
            points.put(pointId, sp);
        }
    }

    /**
     * Each string should be one JSON object shaped like toJson output; nothing is parsed until
     * buildReport, and null entries are queued but skipped later.
     */
    public synchronized void addData(String... params) {
        if (disabled || params == null || params.length == 0)
            return;
        if (pendingData == null)
            pendingData = new ArrayList<String>();
        int len = params.length;
        int i = 0;
        do {
            if (i == len)
                break;
            pendingData.add(params[i]);
            i++;
        } while (true);
    }

    /**
     * optString turns each element into its string form, so an object element is queued as its
     * JSON text.
     */
    public synchronized void addJsonArray(JSONArray arr) {
        if (disabled || arr == null || arr.length() == 0)
            return;
        if (pendingData == null)
            pendingData = new ArrayList<String>();
        int len = arr.length();
        int i = 0;
        do {
            if (i == len)
                break;
            pendingData.add(arr.optString(i));
            i++;
        } while (true);
    }

    /**
     * Expects a JSON array of point objects; a JSONException stops at the failing element, keeping
     * the points already restored.
     */
    public synchronized void loadFromJson(String jsonStr) {
        if (disabled)
            return;
        if (TextUtils.isEmpty(jsonStr))
            return;
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                int pointId = object.getInt("id");
                long upTime = object.getLong("upTime");
                long saveTime = object.getLong("time");
                // An id already present disables the logger, yet the loop goes on and may still
                // replace that point.
                if (points.get(pointId) != null)
                    disabled = true;
                // Points with a non-positive time or upTime are not stored.
                if (saveTime > 0L && upTime > 0L) {
                    SpeedPoint sp = new SpeedPoint(pointId, saveTime, upTime);
                    points.put(pointId, sp);
                }
                if (DEBUG)
                    Log.d("BaseSpeedLogger", String.valueOf(pointId));
            }

        } catch (JSONException e) {
            if (DEBUG)
                Log.e("BaseSpeedLogger", (new StringBuilder()).
                        append("error:").append(e.getMessage()).toString());
        }
    }

    /**
     * Returns null when there are no points, otherwise every point sorted by upTime; it does not
     * lock, so buildReport calls it under its own lock.
     */
    protected SpeedPoint[] getSortedPoints() {
        int count = points.size();
        SpeedPoint speedPoints[];
        if (count == 0) {
            speedPoints = null;
        } else {
            speedPoints = new SpeedPoint[count];
            int i = 0;
            while (i < count)  {
                speedPoints[i] = points.valueAt(i);
                i++;
            }
            Arrays.sort(speedPoints, new PointTimeComparator());
        }
        return speedPoints;
    }

    public synchronized void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Result shape: {id: {"pt": {pointId: offset, ...}, "ts": firstTime, extras...}}; points 5 at
     * upTime 1000 and 7 at 1250 give "pt" {"5":0,"7":250}.
     */
    public synchronized String buildReport() {
        // Queued data is parsed before the disabled check, because a duplicate id found there must
        // disable this report.
        parsePending();

        if (disabled) {
            return "";
        }

        SpeedPoint speedPoints[] = getSortedPoints();
        if (speedPoints == null) {
            return "";
        }

        int count = speedPoints.length;
        JSONObject jsonTotal = new JSONObject();
        try {
            long firstPointupTime = speedPoints[0].upTime;
            long firstPointTime = speedPoints[0].time;

            JSONObject jsonPointsData = new JSONObject();
            for (int j = 0; j < count; j++) {
                jsonPointsData.put(String.valueOf(speedPoints[j].id),
                        speedPoints[j].upTime - firstPointupTime);
            }
            JSONObject jsonSpeed = new JSONObject();

            jsonSpeed.put("pt", jsonPointsData);
            jsonSpeed.put("ts", firstPointTime);

            // Extras are added after "pt" and "ts", so an extra with either name replaces that
            // field.
            for (String key : extras.keySet()) {
                jsonSpeed.put(key, extras.get(key));
            }

            jsonTotal.put(mId, jsonSpeed);
            return jsonTotal != null ? jsonTotal.toString() : "";
        }
        catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Global speed-monitor switch from config; the holders and sendToMonitor check it.
     */
    public static boolean isEnable() {
        return SpeedMonitorConfig.isSpeedMonitorEnabled();
    }

    /**
     * Same rules as loadFromJson, but each string is one object: a bad string is skipped and the
     * rest still load.
     */
    private synchronized void parsePending() {
        if (pendingData != null) {
            int size = pendingData.size();
            for (int i = 0; i != size; i++) {
                String data = pendingData.get(i);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        int pointId = object.getInt("id");
                        long upTime = object.getLong("upTime");
                        long saveTime = object.getLong("time");
                        if (points.get(pointId) != null) {
                            disabled = true;
                        }
                        if (saveTime > 0 && upTime > 0) {
                            SpeedPoint sp = new SpeedPoint(pointId, saveTime, upTime);
                            points.put(pointId, sp);
                        }
                        if (DEBUG) {
                            Log.d("BaseSpeedLogger", String.valueOf(pointId));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Dropping the queue means each string is parsed only once.
            pendingData = null;
        }
    }

    /**
     * The broadcast carries the report under "point_data"; it may be an empty string when the
     * logger is disabled or has no points.
     */
    public void sendToMonitor(Context context) {
        if (isEnable()) {
            final String moniterAction = "com.baidu.searchbox.speed.monitor";
            Intent intent = new Intent(moniterAction);
            String speedInfo = buildReport();
            intent.putExtra("point_data", speedInfo);
            context.sendBroadcast(intent);
            Log.d("BaseSpeedLogger", "sendToMonitor " + speedInfo);
        }
    }

    /**
     * Runs only when this logger's statistic switch is on; an empty report is not cached.
     */
    public void saveToFile() {
        if (StatisticCache.getInstance(mContext).isSwitchEnabled(mIndex)) {

            String speedInfo = buildReport();
            if (!TextUtils.isEmpty(speedInfo)) {
                SpeedFlowCache.getInstance(mContext).addFlow(speedInfo);
            }
        }
    }

    /**
     * Empty keys or values are ignored; a repeated key replaces the earlier value.
     */
    public synchronized void putExtra(String key, String value) {
        if (!TextUtils.isEmpty(key)  && !TextUtils.isEmpty(value)) {
            extras.put(key, value);
        }
    }

    /**
     * Leaves the disabled flag and any queued pending strings as they are.
     */
    public synchronized void clear() {
        points.clear();
        extras.clear();
    }

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    protected Context mContext;
    protected String mId;
    private int mIndex;

    protected SparseArray<SpeedPoint> points;
    private HashMap<String, String> extras;
    /**
     * Once true, every add call and buildReport do nothing; only setDisabled can clear it.
     */
    private boolean disabled;

}
