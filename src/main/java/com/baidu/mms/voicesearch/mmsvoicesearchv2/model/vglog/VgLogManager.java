/*
 * Records voice-search events in a local database and sends them in batches to a log server.
 * addLog stamps the caller's parameters and posts a WriteLogTask, whose writeLog turns the event
 * into a JSON item and stores it with level 1 or 2. scheduleUpload posts an UploadTask whose
 * doUpload is throttled to one attempt per 3 seconds and blocked while the uploading flag is set.
 * It reads up to 50 rows of each level, joins them into a JSON array and sends them with cached
 * device and location parameters. The upload listener's tasks later delete the sent rows by id and
 * clear the flag.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.LogDao;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.location.LocationInfo;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;
import com.baidu.mms.voicesearch.voice.util.VoiceDbHolder;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VgLogManager {
    /**
     * Log tag shared with UploadLogResponseListener.
     */
    static final String TAG = VgLogManager.class.getSimpleName();
    private static VgLogManager instance;

    private Context context;

    /**
     * Preferences key whose stored string checkSids reads, defaulting to "[]".
     */
    private final String sidsKey = "sids";

    /**
     * Time of the last upload attempt in milliseconds. A value of 0 means no attempt yet, which
     * isUploadIntervalElapsed treats as elapsed.
     */
    private long lastUploadTime = 0L;
    /**
     * Built once by buildBaseParams and reused for every upload, with ntpr and ext overwritten
     * each time.
     */
    private JSONObject baseParams = null;
    private JSONObject locationParams = null;

    /**
     * Set by doUpload once a request is sent and cleared by ResponseSuccessTask or
     * ResponseErrorTask, which is why it is package-private. While it is true, doUpload returns
     * without sending.
     */
    boolean uploading = false;

    private VgLogManager() {
        context = VoiceSearchManager.getApplicationContext();
    }

    /**
     * Creates the single instance on first call, using a lock and a second null check so that two
     * threads racing here build only one.
     */
    public static VgLogManager getInstance() {
        if (instance == null) {
            synchronized (VgLogManager.class) {
                if (instance == null) {
                    instance = new VgLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread. It writes curTime, pSdk and currentMode into commonParams
     * itself, which changes the caller's map, then posts the entry to the work thread. A null
     * commonParams drops the event.
     */
    public void addLog(final String key, final String value, final HashMap<String, String> commonParams) {

        if (commonParams == null) {
            AppLogger.verbose(TAG, "commonParams == null");
            return;
        }
        String sn = value;
        // While the session reports cancelled, keys 0005, 0008 and 0018, and key 0016 with value
        // asr_ready, get a bluetooth marker: key 0008 with value stop becomes stop&bluetooth=1.
        // Other keys keep their value unchanged.
        if (VoiceSearchSession.getInstance().isCancelled()) {
            if ("0005".equals(key) || "0008".equals(key)) {
                sn = value + "&bluetooth=1";
            } else if ("0016".equals(key) && "asr_ready".equals(value)) {

                sn = value + "&bluetooth=1";
            } else if ("0018".equals(key)) {
                sn = value + "&bluetooth=1";
            }
        }

        long timestamp = System.currentTimeMillis();
        int pSdk = VoiceSearchSession.getInstance().getStatus();

        commonParams.put("curTime", String.valueOf(timestamp));
        commonParams.put("pSdk", String.valueOf(pSdk));
        commonParams.put("currentMode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));

        // The session query is read now, at call time, and passed as the serial that writeLog may
        // append as sn.
        String serial = VoiceSearchSession.getInstance().getQuery();
        TaskDispatcher.getInstance().sendOnWorkThread(new WriteLogTask(this, key, sn, serial, commonParams));
    }

    /**
     * Builds one stored item of the form {t: FC+key, v: {...}} and saves it. An empty key stores
     * nothing, and a null value is treated as empty.
     */
    final void writeLog(String key, String value, String serial, HashMap<String, String> commonParams) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String sn = null;
        key = "FC" + key;
        if (value == null) {
            value = "";
        }

        // Keys FC0018, FC0019 and FC0037, or an empty serial, keep the value as it is. Otherwise
        // key 0005 with value start and serial abc gives info start&sn=abc.
        if ("FC0018".equals(key) || "FC0019".equals(key) || "FC0037".equals(key) || TextUtils.isEmpty(serial)) {
            sn = value;
        } else {
            sn = value + "&sn=" + serial;
        }
        JSONObject jsonItem = new JSONObject();
        JSONObject jsonContent = new JSONObject();
        try {
            jsonContent.put("info", sn);
            jsonContent.put("av", "b/8.5");
            // Each field comes from the map addLog filled. A missing key gives null, which
            // JSONObject.put treats as removing that name.
            if (commonParams != null) {
                jsonContent.put("ts", commonParams.get("curTime"));
                jsonContent.put("ty", commonParams.get("type"));
                jsonContent.put("btn", commonParams.get("btn"));
                jsonContent.put("qid", commonParams.get("qid"));
                jsonContent.put("p", commonParams.get("pSdk"));
                jsonContent.put("mode", commonParams.get("currentMode"));
                AppLogger.info(TAG, "addlog key:" + key + " value:"
                        + sn + " type:" + commonParams.get("type")
                        + " btn:" + commonParams.get("btn")
                        + " qid:" + commonParams.get("qid")
                        + " p:" + commonParams.get("pSdk")
                        + " currentMode:" + commonParams.get("currentMode"));
            }

            jsonContent.put("nt", VoiceTools.getNetworkCode(context));
            jsonItem.put("t", key);
            jsonItem.put("v", jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // saveLog still runs after a JSONException, storing whatever fields were put before it.
        saveLog(jsonItem.toString(), getLogType(key));
    }

    public void scheduleUpload() {
        TaskDispatcher.getInstance().sendOnWorkThread(new UploadTask(this));
    }

    /**
     * result starts true and is only ever set to true, so doUpload never stops at this check,
     * whatever the stored sids string holds.
     */
    public boolean checkSids() {
        boolean result = true;
        if (null != context) {
            String sids = PrefsStore.getString(context, sidsKey, "[]");
            if (!TextUtils.isEmpty(sids) && sids.contains("8100")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns false only when an attempt was made less than 3000 ms ago. A last attempt at 10,000
     * ms and a current time of 12,500 gives 2,500 < 3,000, so the result is false.
     */
    private boolean isUploadIntervalElapsed() {
        if (0L != lastUploadTime &&
                System.currentTimeMillis() - lastUploadTime < 3000L) {
            return false;
        }

        return true;
    }

    /**
     * Returns the shared baseParams object. Fixed device fields and the SIM operator name are
     * gathered only on the first call. Country, province, city and mer are refreshed from the
     * session's current location on each call and stored in baseParams as the string ntpr.
     */
    private JSONObject buildBaseParams() {
        if (baseParams == null) {
            baseParams = new JSONObject();
            try {
                baseParams.put("pname", "mms-voice-search");
                baseParams.put("plv", "2.0.0.8");
                baseParams.put("cuid", VoiceRequestState.userId);
                baseParams.put("os", 2);
                baseParams.put("ov", Build.VERSION.RELEASE);
                baseParams.put("tt", Build.MODEL);
                baseParams.put("av", "b/8.5");
                baseParams.put("token", "YOUR_LOG_TOKEN");
            } catch (JSONException e) {
                e.printStackTrace();;
            }
        }

        if (locationParams == null) {
            locationParams = new JSONObject();

            String opt = "";
            try {
                // 运营商方式获取
                TelephonyManager telMgr = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The operator name stays empty unless the SIM is ready, and any failure here,
                // such as no telephony service, also leaves opt as an empty string.
                if (telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    opt = telMgr.getSimOperatorName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                locationParams.put("opt", opt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String country = "";
        String province = "";
        String city = "";
        String mer = "";

        // With no location, every field stays empty. mer truncates the coordinates to whole
        // numbers, so longitude 116.4 and latitude 39.9 give 116,39.
        LocationInfo locationInfo = VoiceSearchSession.getInstance().getResultModel();
        if (locationInfo != null) {
            country = TextUtils.isEmpty(locationInfo.country) ? "" : locationInfo.country;
            province = TextUtils.isEmpty(locationInfo.province) ? "" : locationInfo.province;
            city = TextUtils.isEmpty(locationInfo.city) ? "" : locationInfo.city;
            mer = (int) locationInfo.longitude + "," + (int) locationInfo.latitude;
        }

        try {
            locationParams.put("country", country);
            locationParams.put("province", province);
            locationParams.put("city", city);
            locationParams.put("mer", mer);
            baseParams.put("ntpr", locationParams.toString());
         } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLogger.debug(TAG, "NTPR参数为：" + locationParams.toString());

        return baseParams;
    }

    /**
     * Only FC0005 entries get level 1. doUpload reads level 1 rows first, so they lead each batch.
     */
    private int getLogType(String key) {
        int logLevel = 2;
        if ("FC0005".equals(key)) {
            logLevel = 1;
        }
        return logLevel;
    }

    /**
     * A null database or any insert failure drops the entry without a retry.
     */
    private void saveLog(String logInfo, int logLevel) {
        VgLogInfo item = new VgLogInfo(logInfo, logLevel);
        try {
            LogDao logDao = VoiceDbHolder.getInstance(context).getDatabase();
            if (logDao != null) {
                logDao.insert(item);
            }
        } catch (Exception e) {
            e.printStackTrace();;
        }
    }


    /**
     * Deletes the rows whose ids are in the list. Ids 3, 7 and 9 build the condition id in
     * (3,7,9): each id is added with a trailing comma, then the last comma is replaced by a
     * closing bracket. An empty or null list returns before this, where the trim would otherwise
     * leave id in ).
     */
    void deleteLogs(List logs) {
        if (context == null) {
            return;
        }

        if (logs == null || logs.size() <= 0) {
            return;
        }

        try {
            LogDao logDao = VoiceDbHolder.getInstance(context).getDatabase();
            if (logDao != null) {
                String condition = "id in (";
                for (int i : (List<Integer>) logs) {
                    condition += i + ",";
                }

                int condLength = condition.length();
                condition = condition.substring(0, condLength - 1) + ")";
                logDao.delete(VgLogInfo.class, condition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the work thread via UploadTask. The checks return early in this order: sids, the
     * 3-second interval, then an upload already in flight.
     */
    final void doUpload() {
        if (!checkSids()) {
            return;
        }

        if (!isUploadIntervalElapsed()) {
            return;
        }

        if (uploading) {
            return;
        }

        // The time is stamped before any rows are read, so an attempt that finds nothing to send,
        // or no suitable network, still starts a new 3-second wait.
        lastUploadTime = System.currentTimeMillis();
        String netType = VoiceTools.getNetworkTypeName(context);
        try {
            LogDao log = VoiceDbHolder.getInstance(context).getDatabase();
            if (log == null) {
                return;
            }

            List logs = new ArrayList();
            // Rows are read only on WiFi, 4G or 3G; on any other network type logs stays empty and
            // nothing is sent. Each level is capped at 50 rows in id order, so one batch holds at
            // most 100.
            if (VoiceTools.NetworkType.NET_WIFI.getValue().equals(netType) || VoiceTools.NetworkType.NET_4G.getValue().equals(netType)
                    || VoiceTools.NetworkType.NET_3G.getValue().equals(netType)) {
                List<VgLogInfo> levelOne = log.query(VgLogInfo.class,
                        "level = 1",
                        "id limit 0,50");
                if (levelOne.size() > 0) {
                    logs.addAll(levelOne);
                }
            }

            if (VoiceTools.NetworkType.NET_WIFI.getValue().equals(netType) || VoiceTools.NetworkType.NET_4G.getValue().equals(netType)
                    || VoiceTools.NetworkType.NET_3G.getValue().equals(netType)) {
                List<VgLogInfo> levelTwo = log.query(VgLogInfo.class,
                        "level = 2",
                        "id limit 0,50");
                if (levelTwo.size() > 0) {
                    logs.addAll(levelTwo);
                }
            }

            if (logs != null && logs.size() > 0) {
                StringBuffer logBuffer = new StringBuffer();
                List ids = new ArrayList();
                // Stored items are already JSON text, so joining them with commas and wrapping
                // them in brackets forms a JSON array: {a} and {b} become [{a},{b}]. The size
                // check above keeps the trim from running on an empty string.
                for (VgLogInfo info : (List<VgLogInfo>) logs) {
                    logBuffer.append(info.getInfo());
                    logBuffer.append(",");
                    ids.add(info.getId());
                }
                String logStr = logBuffer.toString();
                int logStrLen = logStr.length();
                logStr = "[" + logStr.substring(0, logStrLen - 1) + "]";

                JSONObject json = buildBaseParams();
                json.put("ext", logStr);
                // The id list is passed as both ids and logs, so ResponseSuccessTask deletes
                // exactly the rows sent here.
                UploadLogResponseListener listener = new UploadLogResponseListener(this, ids, ids);
                RequestManager.getInstance().uploadLog(json, listener);

                // Set only after the request is handed to RequestManager. If building or sending
                // throws, the catch leaves the flag false so a later call can try again.
                uploading = true;
            }

        } catch (Exception e) {
            e.printStackTrace();;
        }
    }
}
