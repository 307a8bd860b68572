/*
 * Collects voice-search statistics in static state and sends them to the logging back ends.
 * setStartTime starts a speed log string, appendSpeedStep and appendSpeedParam extend it, and
 * writeSpeedLog2 sends it under key 0018. collectTimings gathers per-step TimedItems for steps 50
 * to 55, and flushEncodedLogs sends buffered URL-encoded lines under 0019. sendUserAction adds
 * common fields before handing the value to the host callback, and the Bundle helpers carry the
 * type, btn and qid parameters.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.settings.VoiceSettings;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.timed.TimedItems;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class StatisticProcessor {

    /**
     * Query-style string: "dTime=<start>" followed by "&key=value" pairs.
     */
    private static String speedLog = "";
    private static long startTime = 0;
    /**
     * Evaluates to DebugConfig.DEBUG; it gates the logcat line in sendUserAction.
     */
    private static final boolean debug = true
            & DebugConfig.DEBUG;

    /**
     * Lines of the form keyword=timestamp+encodedText; flushEncodedLogs empties the list.
     */
    private static ArrayList<String> encodedLogs = new ArrayList<String>();
    /**
     * Maps each step number to its timing item; collectTimings reads and clears it.
     */
    private static HashMap<Integer, TimedItems.TimedItem> speedStats = new HashMap<Integer, TimedItems.TimedItem>();

    public static void resetSpeedLog() {
        AppLogger.debug("StatisticProcessor", "StatisticProcessor mSpeedLog = reset");
        speedLog = "";
    }

    /**
     * A zero time means now. The speed log is reset, which drops any earlier steps.
     */
    public static void setStartTime(long curTime) {
        if (curTime != 0) {
            startTime = curTime;
        } else
            startTime = System.currentTimeMillis();

        speedLog = String.format("dTime=%d", startTime);
    }

    /**
     * Records milliseconds since startTime. Example: start 1000 and a call at 1250 with key "rec"
     * append "&rec=250".
     */
    public static void appendSpeedStep(String key) {
        long currTime = System.currentTimeMillis();
        speedLog = speedLog + "&" + key + "=" + String.valueOf(currTime - startTime);
        AppLogger.debug("StatisticProcessor", "StatisticProcessor mSpeedLog = "
                + speedLog);
    }

    public static void appendSpeedParam(String key, String value) {
        speedLog = speedLog + "&" + key + "=" + value;
    }

    public static void clearTimers() {
        speedStats.clear();
    }

    public static void startStatistic(int step) {
        TimedItems.TimedItem item = new TimedItems.TimedItem(step);
        speedStats.put(step, item);

        // step 51 also starts step 52 with the same timestamps
        if (step == 51) {

            TimedItems.TimedItem item2 = new TimedItems.TimedItem(52);
            item2.setUpTimeMillis(item.getUpTimeMillis());
            item2.setTimeMillis(item.getTimeMillis());
            speedStats.put(52, item2);
        }
    }

    /**
     * Nothing is sent while the speed log is empty; otherwise the same string goes both to the
     * host callback through sendUserAction and to VgLogManager. The log is not reset here.
     */
    public static void writeSpeedLog2(Context context, HashMap<String, String> params) {
        AppLogger.debug("StatisticProcessor", "writeSpeedLog() " + speedLog);

        if (!TextUtils.isEmpty(speedLog)) {
            sendUserAction(context, "0018", speedLog, params);
            VgLogManager.getInstance().addLog("0018", speedLog, params);
        }
    }

    /**
     * Steps without an item leave their slot null, not empty. All items are cleared afterwards,
     * including steps outside the collected range, so each call reports a step at most once.
     */
    public static String[] collectTimings() {
        String[] results = new String[6];

        // steps 50..55 map to result slots 0..5
        for (int i = 50; i <= 55; i++) {
            TimedItems.TimedItem item = speedStats.get(i);
            if (item != null) {
                String json = item.toJson().toString();
                if (json != null) {
                    results[i - 50] = json;
                } else {
                    results[i - 50] = "";
                }
            }
        }
        speedStats.clear();

        return results;
    }

    /**
     * Example: keyword "q" and text "a b" at time 1700 give "q=1700+a+b", since URLEncoder encodes
     * spaces as +. Any failure is printed and the line is skipped.
     */
    public static void addEncodedLog(String keyword, String text) {
        long timestamp = System.currentTimeMillis();
        try {
            String eline = String.format("%s=%d+%s", keyword, timestamp, URLEncoder.encode(text, "UTF-8"));
            encodedLogs.add(eline);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the buffered lines with & into one 0019 entry, then empties the buffer; with no lines
     * nothing is logged.
     */
    public static void flushEncodedLogs(Context context, HashMap<String, String> params) {
        if (encodedLogs.size() > 0) {
            StringBuffer key = new StringBuffer();
            key.append(encodedLogs.get(0));
            for (int i = 1; i < encodedLogs.size(); ++i) {
                key.append("&").append(encodedLogs.get(i));
            }

            VgLogManager.getInstance().addLog("0019", key.toString(), params);

            encodedLogs.clear();
        }
    }

    /**
     * A null or empty value becomes "" before type, btn and a fixed plv are appended. Without
     * params both type and btn are empty; with params, an absent key appends the text null. Keys
     * other than 0018 also get the session query as sn when present and the progress as mode, and
     * 0005 adds the network code as nt. The result goes to the host callback as a one-element
     * list.
     */
    public static void sendUserAction(final Context context, final String key, String value, HashMap<String, String> params) {
        if (debug) {
            Log.d("StatisticProcessor", String.format("addThirdPartyUserActionWithPCode:%s %s=%s", "FC", key, value));
        }
        ArrayList<String> logs = new ArrayList<String>();

        String type = "";
        String btn = "";
        if (params != null) {
            type = params.get("type");
            btn = params.get("btn");
        }

        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        value += "&type=" + type + "&btn=" + btn + "&plv=2.0.0.8";

        if (!"0018".equals(key)) {
            String query = VoiceSearchSession.getInstance().getQuery();
            if (!TextUtils.isEmpty(query)) {
                value += "&sn=" + query;
            }
            value += "&mode=" + VoiceSearchSession.getInstance().getProgress();
        }

        if ("0005".equals(key)) {
            value+= "&nt=" + VoiceTools.getNetworkCode(context);
        }

        AppLogger.error("StatisticProcessor", "oldlog key:" + key + " value:" + value);
        logs.add(value);

        VoiceSearchManager.getInstance().getVoiceSearchCallback().addUserEventLog(context, key, logs);

    }

    /**
     * Skipped when context is null or version is 0. subButton is appended right after the version
     * number with no separator, and the entry is logged under 0032 with type ime and btn imeBar.
     */
    public static final void writeImeStrategyLog(Context context, long version, String subButton) {
        if (context == null || version == 0)
            return;
        StringBuffer strategyVersion = new StringBuffer("version=" + version);
        if (!TextUtils.isEmpty(subButton)) {
            strategyVersion.append(subButton);
        }
        AppLogger.info("StatisticProcessor", "StatisticProcessor,addIMEStrategyLog:" + strategyVersion.toString());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "ime");
        params.put("btn", "imeBar");
        VgLogManager.getInstance().addLog("0032", strategyVersion.toString(), params);
    }

    /**
     * Copies only type, btn and qid; a null map gives an empty Bundle, and absent keys are stored
     * as null.
     */
    public static Bundle toBundle(HashMap<String, String> params) {
        Bundle bundle = new Bundle();

        if (params != null) {
            String type = params.get("type");
            String btn = params.get("btn");
            String qid = params.get("qid");

            bundle.putString("type", type);
            bundle.putString("btn", btn);
            bundle.putString("qid", qid);
        }
        return bundle;
    }

    /**
     * Inverse of toBundle: a null bundle gives an empty map, and otherwise all three keys are
     * present, possibly with null values.
     */
    public static HashMap<String, String> fromBundle(Bundle bundle) {
        HashMap<String, String> params = new HashMap<String, String>();

        if (bundle != null) {
            String type = bundle.getString("type");
            String btn = bundle.getString("btn");
            String qid = bundle.getString("qid");
            params.put("type", type);
            params.put("btn", btn);
            params.put("qid", qid);
        }

        return params;
    }

    /**
     * Maps the two settings to a code: 8892 when both are on, 8891 when only short click is
     * enabled, 8890 when only the icon is shown, and 8893 when neither is.
     */
    public static String getNetworkCode() {
        boolean isVoiceIconShow = VoiceSettings.isVoiceIconShown();
        boolean isVoiceJumpEnable = VoiceSettings.isVoiceShortClickEnabled();

        String netword;
        if ((isVoiceIconShow && isVoiceJumpEnable) || (!isVoiceIconShow && isVoiceJumpEnable) || (isVoiceIconShow && !isVoiceJumpEnable)) {
            if (isVoiceIconShow && isVoiceJumpEnable) {
                netword = Integer.toString(8892);
            } else if (!isVoiceIconShow && isVoiceJumpEnable) {
                netword = Integer.toString(8891);
            } else {
                netword = Integer.toString(8890);
            }
        } else {
            netword = Integer.toString(8893);
        }
        return netword;
    }
}
