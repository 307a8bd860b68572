/*
 * Collects message send ("55") and receive ("93") timings per message type in key-value storage,
 * moves them into database stat logs, and uploads those logs. statTimingRecord keeps six
 * "count;totalTime;maxTime" strings, one for each direction and each of text, image and audio.
 * When the net type changes or the "meterTime" timer is due, it clears them, and a background
 * thread writes each as an average/max JSON log tagged with the previous net type. When the device
 * is on Wi-Fi and the timer is due, statTimingUpload reads pending logs from DBManager and posts
 * them. A reply with err_code 0 deletes the uploaded logs and restarts the timer.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.db.DBManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message send/receive timing statistics.
 */
public class StatTimingUtils extends BaseUtils {
    private static final String TAG = StatTimingUtils.class.getSimpleName();
    /**
     * Storage keys of the six timing aggregates, one per direction and message type.
     */
    private static final String SENDTEXT = "sendText";
    private static final String SENDAUDIO = "sendAudio";
    private static final String SENDIMG = "sendImage";
    private static final String RECEIVETEXT = "receiveText";
    private static final String RECEIVEAUDIO = "receiveAudio";
    private static final String RECEIVEIMG = "receiveImage";
    /**
     * Key of the net type seen at the last flush; it is read with a default of 0.
     */
    private static final String NETTYPE = "meterNetType";
    /**
     * Timer key shared by the flush check in statTimingRecord and the upload check in
     * statTimingUpload.
     */
    private static final String METERTIME = "meterTime";

    /**
     * Used both as the type of the DB stat logs and as the type field of the upload request.
     */
    private static final String METER = "meter";
    /** 缓存的最大统计条数. */
    public static final int MAX_RECORDS = 100;

    /**
     * 统计时耗上报 
     */
    public static void statTimingUpload(Context context) {
        if (RequsetNetworkUtils.isWifiNetType(context)
                && RequsetTimerUtils.isNeedToUpload(context, METERTIME, null)) {

            Pair<Long, JSONArray> statPair = getStatLog(context);
            // Uploads only when the DB returns a pair with first of 0 or more; first is later the
            // id bound for deleting the uploaded logs.
            if (null != statPair && statPair.first >= 0) {
                final UploadTimingRequest request = new UploadTimingRequest(context, statPair);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpHelper.executor(context, request, request);
                    }

                }).start();
            }
        }
    }

    private static Pair<Long, JSONArray> getStatLog(Context context) {
        // Reads the pending logs of type "meter" as a pair of id bound and JSON array.
        return DBManager.getInstance(context).getStatLog(null, METER);
    }

    /**
     * Record chat message timing.
     */
    public static void statTimingRecord(final Context context, final int action, final ChatMsg msg,
            final String method, final int time) {
        if (null == context) {
            LogUtils.e(TAG, "context is null");
            return;
        }
        if (null == msg) {
            LogUtils.e(TAG, "chatmsg is null");
            return;
        }

        // With nothing stored, the old type reads as 0, so any current type other than 0 triggers
        // a flush on the first call.
        int curNetType = RequsetNetworkUtils.getNetType(context);
        int oldNetType = Utility.readIntData(context, NETTYPE, 0);
        if (curNetType != oldNetType || RequsetTimerUtils.isNeedToUpload(context, METERTIME, null)) {
            // The values are copied into finals and cleared before the thread starts. Samples
            // recorded after this point therefore start fresh aggregates instead of being written
            // to the DB twice.
            final String strSendText = Utility.readStringData(context, SENDTEXT, null);
            final String strSendAudio = Utility.readStringData(context, SENDAUDIO, null);
            final String strSendImg = Utility.readStringData(context, SENDIMG, null);
            final String strReceiveText = Utility.readStringData(context, RECEIVETEXT, null);
            final String strReceiveAudio = Utility.readStringData(context, RECEIVEAUDIO, null);
            final String strReceiveImg = Utility.readStringData(context, RECEIVEIMG, null);

            // 开启数据库线程来存储缓存数据
            Utility.writeStringData(context, SENDTEXT, null);
            Utility.writeStringData(context, SENDAUDIO, null);
            Utility.writeStringData(context, SENDIMG, null);
            Utility.writeStringData(context, RECEIVETEXT, null);
            Utility.writeStringData(context, RECEIVEAUDIO, null);
            Utility.writeStringData(context, RECEIVEIMG, null);

            // message types: 0 text, 1 image, 2 audio
            new Thread(new Runnable() {
                @Override
                public void run() {
                    msgRecordToDb(context, oldNetType, 0,
                            strSendText, "55");
                    msgRecordToDb(context, oldNetType, 2,
                            strSendAudio, "55");
                    msgRecordToDb(context, oldNetType, 1,
                            strSendImg, "55");
                    msgRecordToDb(context, oldNetType, 0,
                            strReceiveText, "93");
                    msgRecordToDb(context, oldNetType, 2,
                            strReceiveAudio, "93");
                    msgRecordToDb(context, oldNetType, 1,
                            strReceiveImg, "93");
                }
            }).start();
            // Stored after the flush so that the next call compares against the current type.
            Utility.writeIntData(context, NETTYPE, curNetType);
        }
        // Only action 0 is recorded, though any action can trigger the flush above.
        if (action == 0) {
            // Message types other than 0, 1 and 2, and methods other than "55" and "93", record
            // nothing.
            switch (msg.getMsgType()) {
                case 0:
                    if ("55".equalsIgnoreCase(method)) {
                        msgSendRecordDeal(context, SENDTEXT, msg, time);
                    } else if ("93".equalsIgnoreCase(method)) {
                        msgReceiveRecordDeal(context, RECEIVETEXT, time);
                    }
                    break;
                case 2:
                    if ("55".equalsIgnoreCase(method)) {
                        msgSendRecordDeal(context, SENDAUDIO, msg, time);
                    } else if ("93".equalsIgnoreCase(method)) {
                        msgReceiveRecordDeal(context, RECEIVEAUDIO, time);
                    }
                    break;
                case 1:
                    if ("55".equalsIgnoreCase(method)) {
                        msgSendRecordDeal(context, SENDIMG, msg, time);
                    } else if ("93".equalsIgnoreCase(method)) {
                        msgReceiveRecordDeal(context, RECEIVEIMG, time);
                    }
                    break;
            }
        }
    }
    
    /**
     * 存储缓存数据到db
     */
    static void msgRecordToDb(Context context, int nettype, int msgType, String oldTimeStr,
            String method) {
        // A missing or empty aggregate writes nothing, and an unparsable one only logs an error.
        if (!TextUtils.isEmpty(oldTimeStr)) {
            int[] data = getXmlData(oldTimeStr);
            if (null != data) {
                msgRecordToDb(context, nettype, method, msgType, data[0], data[1], data[2]);
            } else {
                LogUtils.e(TAG, "split xml error");
            }
        }
    }

    private static void msgRecordToDb(Context context, int nettype, String method,
            int msgType, int total, int totalTime, int maxValue) {
        // Aggregates with a zero count or zero total time produce no log, for example "2;0;0" from
        // two 0 ms samples.
        if (null == context || total <= 0 || totalTime <= 0) {
            return;
        }

        // Integer division, so "3;900;500" gives an average of 300 and a max of 500.
        int averageTime = totalTime / total;
        try {
            JSONObject json = createTimerJson(context, nettype, method, averageTime,
                    maxValue, msgType);
            DBManager.getInstance(context)
                    .addStatLog(null, METER, json.toString());
            LogUtils.i(TAG, "write timing to db:" + json.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, "writeLog", e);
        }
    }

    /**
     * Uses the same parsing as StatSuccRateUtils.getXmlData: three ints from "a;b;c", or null for
     * empty input or fewer than three fields. Fields that fail to parse are left at 0.
     */
    private static int[] getXmlData(String oldTimeStr) {
        int[] oldTimeData = null;
        if (!TextUtils.isEmpty(oldTimeStr)) {
            String[] data = oldTimeStr.split(";");
            int[] oldData = new int[3];
            if (null != data && data.length >= 3) {
                try {
                    oldData[0] = Integer.parseInt(data[0]);
                    oldData[1] = Integer.parseInt(data[1]);
                    oldData[2] = Integer.parseInt(data[2]);
                } catch (Exception e) {
                    LogUtils.e(TAG, "error parse " + e.getMessage());
                }
                oldTimeData = oldData;
            }
        }
        return oldTimeData;
    }

    /**
     * Adds one sample to "count;totalTime;maxTime": with a stored "2;300;200" and time 400, the
     * value becomes "3;700;400". Negative times are logged and skipped.
     */
    private static void msgSendRecordDeal(Context context, String method,
            ChatMsg msg, int time) {
        String oldTimeStr = Utility.readStringData(context, method, null);
        if (!TextUtils.isEmpty(oldTimeStr)) {
            int[] oldTimeData = getXmlData(oldTimeStr);
            if (null == oldTimeData) {
                Utility.writeStringData(context, method, null);
            } else {
                if (time < 0) {
                    LogUtils.e(TAG, "deal send time:" + time);
                } else {
                    oldTimeData[0] += 1;
                    oldTimeData[1] += time;
                    if (oldTimeData[2] < time) {
                        oldTimeData[2] = time;
                    }
                    // A sample over 10000 changes only the local array, which is not written, so
                    // the stored aggregate stays as it was.
                    if (time <= 10000) {
                        String oldTimeBuf = oldTimeData[0] + ";" + oldTimeData[1]
                        + ";" + oldTimeData[2];
                        Utility.writeStringData(context, method, oldTimeBuf);
                    }
                    LogUtils.i(TAG, "key:" + method + " value:" + oldTimeStr);
                }
            }

        } else {
            // The first sample sets count to 1 and both total and max to time; outside 0 to 10000
            // nothing is stored and the key stays empty.
            int[] oldData = new int[3];
            oldData[0] = 1;
            oldData[1] = time;
            oldData[2] = time;
            // 时间超过十秒的log不会被记录
            if (time >= 0 && time <= 10000) {
                String value = oldData[0] + ";" + oldData[1] + ";" + oldData[2];
                Utility.writeStringData(context, method, value);
                LogUtils.i(TAG, "key:" + method + " value:" + value);
            }
        }
    }

    /**
     * Follows msgSendRecordDeal step for step, except that negative times return without a log.
     */
    private static void msgReceiveRecordDeal(Context context, String method, int time) {
        String oldTimeStr = Utility.readStringData(context, method, null);
        if (!TextUtils.isEmpty(oldTimeStr)) {
            int[] oldTimeData = getXmlData(oldTimeStr);
            // An unparsable aggregate is cleared, and this sample is dropped.
            if (null == oldTimeData) {
                Utility.writeStringData(context, method, null);
            } else {
                if (time < 0) {
                    return;
                }

                oldTimeData[0] += 1;
                oldTimeData[1] += time;
                if (oldTimeData[2] < time) {
                    oldTimeData[2] = time;
                }
                if (time <= 10000) {
                    String oldTimeBuf = oldTimeData[0] + ";" + oldTimeData[1]
                    + ";" + oldTimeData[2];
                    Utility.writeStringData(context, method, oldTimeBuf);
                }
                LogUtils.i(TAG, "key:" + method + " value:" + oldTimeStr);
            }
        } else {
            int[] oldData = new int[3];
            oldData[0] = 1;
            oldData[1] = time;
            oldData[2] = time;
            // 时间超过十秒的log不会被记录
            if (time >= 0 && time <= 10000) {
                String value = oldData[0] + ";" + oldData[1] + ";" + oldData[2];
                Utility.writeStringData(context, method, value);
                LogUtils.i(TAG, "key:" + method + " value:" + value);
            }
        }
    }

    /**
     * Builds {type:"meter", subtype:"timing", ts: epoch seconds, data:{...}} from the averaged
     * values. On JSONException the error is logged and the object is returned as far as it was
     * filled.
     */
    private static JSONObject createTimerJson(Context context, int netType,
            String method, int timingAverage, int timingMax, int msgType) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", METER);
            json.put("subtype", "timing");
            long deviceTime = System.currentTimeMillis() / 1000;
            json.put("ts", deviceTime);
            JSONObject data = new JSONObject();
            data.put("method", method);
            data.put("timing_average", timingAverage);
            data.put("timing_max", timingMax);
            data.put("msg_type", msgType);
            data.put("sdk_version", IMManager.getVersion());
            data.put("device_type", "android");
            data.put("operator", RequsetNetworkUtils.getSimOperator(context));
            data.put("net_type", netType);

            json.put("data", data);

        } catch (JSONException e) {
            LogUtils.e(TAG, "createJson", e);
        }

        return json;
    }

    /**
     * Uploads timing statistics.
     *
     */
    static class UploadTimingRequest
            implements HttpHelper.Request, HttpHelper.ResponseHandler {
        /**
         * first holds the id bound from getStatLog and is used to delete the uploaded logs; second
         * holds the logs that are sent.
         */
        Pair<Long, JSONArray> log = null;
        Context mContext;

        public UploadTimingRequest(Context context, Pair<Long, JSONArray> msg) {
            this.log = msg;
            mContext = context;
        }

        @Override
        public String getHost() {
            String url = RequsetNetworkUtils.getHostUrl(mContext);
            if (url == null) {
                return null;
            }
            url += "imclient/statistic";
            return url;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            // The body has the same key=value layout as the success-rate upload, with subtype
            // "timing" and the raw JSON array as the statistic value.
            StringBuilder sb = new StringBuilder();
            sb.append("device_id=")
                    .append(Utility.getIMDeviceId(mContext));
            sb.append("&appid=")
                    .append(AccountManager.getAppid(mContext));

            sb.append("&type=").append(METER);
            sb.append("&subtype=").append("timing");
            sb.append("&version=").append("2");

            sb.append("&statistic=").append(log.second.toString());
            byte[] paramData = null;
            try {
                paramData = sb.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                paramData = null;
                LogUtils.e(TAG, "system donot support utf-8");
            }
            return paramData;
        }

        @Override
        public Map<String, String> getHeaders() {
            String bduss = IMConfigInternal.getInstance().getIMConfig(mContext).getBduss(mContext);
            Map<String, String> header = new HashMap<String, String>();
            header.put("Cookie", "BDUSS=" + bduss);
            return header;
        }

        @Override
        public void onSuccess(int statusCode, byte[] body) {
            String strResponse = new String(body);
            JSONObject jsonResult;
            // The value 1010 remains only when the body is not JSON; because optInt yields 0 for a
            // missing err_code, a JSON body without it counts as success.
            int retCode = 1010;
            try {
                jsonResult = new JSONObject(strResponse);
                retCode = jsonResult.optInt("err_code");
            } catch (JSONException e) {
                LogUtils.e(TAG, "requset server refused");
            }

            if (retCode == 0) {
                // 删除已存储的log
                if (DBManager.getInstance(mContext).deleteStatLogBeforeId(log.first) > 0) {
                    RequsetTimerUtils.updateUploadTime(mContext, METERTIME, null);
                }
                LogUtils.d(TAG, "requset sucess " );
            } else if (retCode != 1010) {
                LogUtils.d(TAG, "requset server failed: " + strResponse);
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] body,
                Throwable error) {
            // On failure the DB logs stay in place, so a later upload sends them again.
            LogUtils.d(TAG, "requset server failed, code is:" + statusCode);
        }
    }
}
