/*
 * Keeps per-network-type counters of message send ("55") and receive ("93") outcomes in key-value
 * storage and uploads them as JSON. statSuccRateRecord adds the current net type to a
 * ";"-separated list. It then bumps a "count;slot1;slot2" string under "rate" + method + net type,
 * picking the slot by how long the operation took. When the device is on Wi-Fi and the "rateTime"
 * timer is due, statSuccRateUpload walks that list, turns each counter into a JSON object, clears
 * it and posts the batch on a new thread. A reply with err_code 0 empties the net type list and
 * restarts the timer.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message send/receive success rate statistics.
 */
public class StatSuccRateUtils extends BaseUtils {
    private static final String TAG = StatSuccRateUtils.class.getSimpleName();
    /**
     * Timer key passed to RequsetTimerUtils, both to decide whether an upload is due and to record
     * when one succeeded.
     */
    private static final String RATETIME = "rateTime";

    /**
     * Storage key for the ";"-separated list of net types that have counters, such as "1;3";
     * statSuccRateRecord appends to it and a successful upload empties it.
     */
    private static final String RATE_ALL_NETTYPE = "allNetType";
    /**
     * Prefix of each counter key; the full key is prefix, method and net type, so method "55" on
     * net type 1 is stored under "rate551".
     */
    private static final String RATE = "rate";

    /**
     * 统计成功率上报 
     */
    public static void statSuccRateUpload(Context context) {
        // Both the Wi-Fi check and the upload timer must pass; otherwise nothing is read or
        // cleared and the counters keep accumulating until a later call.
        if (RequsetNetworkUtils.isWifiNetType(context)
                && RequsetTimerUtils.isNeedToUpload(context, RATETIME, null)) {
            JSONArray array = new JSONArray();
            // Reading the entries also clears their stored counters, so this batch exists only in
            // the request built below.
            ArrayList<String> rateStr = createRateStrings(context);
            // Null means no net type list is stored; an empty array is still posted in that case.
            if (null != rateStr) {
                try {
                    for (int i = 0; i < rateStr.size(); i++) {
                        JSONObject json = new JSONObject(rateStr.get(i));
                        array.put(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The first element is 0 and is not read by this request's handlers; only the array
            // goes into the request body.
            Pair<Long, JSONArray> uploadPair = new Pair<Long, JSONArray>(0l, array);
            final UploadSuccRateRequest request = new UploadSuccRateRequest(context, uploadPair);
            // The HTTP call runs off the caller's thread, and its result is handled in
            // UploadSuccRateRequest.onSuccess or onFailure.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpHelper.executor(context, request, request);
                }

            }).start();
        }
    }

    /**
     * 统计成功率上报  >> create ratestrings temp
     */
    private static ArrayList<String> createRateStrings(Context context) {
        // Returns null only when the net type list is empty; otherwise it returns a list, possibly
        // empty, with one JSON string for each counter that parsed.
        ArrayList<String> ratestr = new ArrayList<String>();

        String allNetTypeStr = Utility.readStringData(context, RATE_ALL_NETTYPE, "");
        if (!TextUtils.isEmpty(allNetTypeStr)) {
            String[] allNetTypes = allNetTypeStr.split(";");
            for (int i = 0; i < allNetTypes.length; i++) {
                String rate55 = Utility.readStringData(context,
                        RATE + "55" + allNetTypes[i], null);
                String rate93 = Utility.readStringData(context,
                        RATE + "93" + allNetTypes[i], null);
                // Skips a net type that has neither counter and goes on with the rest of the list.
                if (TextUtils.isEmpty(rate55) && TextUtils.isEmpty(rate93)) {
                    continue;
                }
                if (!TextUtils.isEmpty(rate55)) {
                    // A stored value that getXmlData cannot split into three fields is cleared and
                    // dropped rather than uploaded.
                    int[] data = getXmlData(rate55);
                    if (null == data) {
                        Utility.writeStringData(context,
                                RATE + "55" + allNetTypes[i], null);
                    } else {
                        // The three stored fields map in order to total_cnt, fail_serv_cnt and
                        // fail_local_cnt, so "5;1;1" is sent as 5, 1 and 1.
                        String rateJson = createRateJson(context, "55",
                                data[0], data[1], data[2],
                                String.valueOf(allNetTypes[i])).toString();

                        // Clearing right after reading means each counter is reported once per
                        // upload attempt, whatever the outcome of the post.
                        Utility.writeStringData(context,
                                RATE + "55" + allNetTypes[i], null);
                        ratestr.add(rateJson);
                    }
                }
                // Receive counters get the same handling as send counters, under the "93" key for
                // the same net type.
                if (!TextUtils.isEmpty(rate93)) {
                    int[] data = getXmlData(rate93);
                    if (null == data) {
                        Utility.writeStringData(context,
                                RATE + "93" + allNetTypes[i], null);
                    } else {
                        String rateJson = createRateJson(context, "93",
                                data[0], data[1], data[2],
                                String.valueOf(allNetTypes[i])).toString();

                        Utility.writeStringData(context,
                                RATE + "93" + allNetTypes[i], null);
                        ratestr.add(rateJson);
                    }
                }
            }

            // The net type list itself stays in storage here and is emptied only after a
            // successful upload.
            return ratestr;
        }
        return null;
    }

    /**
     * Stat rate records.
     *
     * @param time cost time
     * @param method message method
     */
    public static void statSuccRateRecord(Context context, int time, String method) {
        if (null == context) {
            LogUtils.e(TAG, "context is null");
            return;
        }
        
        // The net type is added to the list before the method check, so a method other than "55"
        // or "93" registers the type without changing any counter.
        int netType = RequsetNetworkUtils.getNetType(context);
        netTypeAdd(context, netType);
        if (method.equals("55")) {
            msgSendRate(context, time, RATE + "55" + netType);
        } else if (method.equals("93")) {
            msgReceiveRate(context, time, RATE + "93" + netType);
        }
    }

    /**
     * Record net type deal .
     *
     * @param netType
     */
    private static void netTypeAdd(Context context, int netType) {
        // Adds the type only if it is not already listed, so the list has no duplicates: with
        // "1;3", type 3 leaves it unchanged and type 2 makes it "1;3;2".
        String allNetTypeStr = Utility.readStringData(context, RATE_ALL_NETTYPE, "");
        String curNetType = String.valueOf(netType);
        if (!TextUtils.isEmpty(allNetTypeStr)) {
            String[] allNetType = allNetTypeStr.split(";");
            for (int i = 0; i < allNetType.length; i++) {
                if (curNetType.equals(allNetType[i])) {
                    return;
                }
            }
            String netTypes = allNetTypeStr + ";" + curNetType;
            Utility.writeStringData(context, RATE_ALL_NETTYPE, netTypes);
            return;
        }
        // A missing or empty list starts again with the current type alone.
        Utility.writeStringData(context, RATE_ALL_NETTYPE, curNetType);
    }

    /**
     * Record send rate.
     *
     * @param time cost time
     * @param method storage key
     */
    private static void msgSendRate(Context context, int time, String method) {
        // The counter has the form "count;slot1;slot2". Every call adds one to count; a time of 1
        // to 1000 also adds one to slot1, a longer time adds one to slot2, and 0 or less only adds
        // to count.
        String oldData = Utility.readStringData(context, method, null);
        int[] resultData = {0, 0, 0};
        // With a stored "4;1;0" and time 1500, the method writes "5;1;1".
        if (time > 0 && time <= 1000) {
            resultData[1] = 1;
            resultData[2] = 0;
        } else if (time > 1000) {
            resultData[2] = 1;
            resultData[1] = 0;
        } else {
            resultData[1] = 0;
            resultData[2] = 0;
        }
        if (!TextUtils.isEmpty(oldData)) {
            int[] oldDataNum = getXmlData(oldData);
            // An unparsable stored value is cleared, and this call's sample is not counted.
            if (null == oldDataNum) {
                Utility.writeStringData(context, method, null);
            } else {
                oldDataNum[0] += 1;
                oldDataNum[1] += resultData[1];
                oldDataNum[2] += resultData[2];
                String oldStr = oldDataNum[0] + ";" + oldDataNum[1] + ";" + oldDataNum[2];
                Utility.writeStringData(context, method, oldStr);
                LogUtils.i(TAG, "key:" + method + " value:" + oldData);
            }

        } else {
            // The first sample for a key starts count at 1, so time 200 stores "1;1;0".
            String value = 1 + ";" + resultData[1] + ";" + resultData[2];
            Utility.writeStringData(context, method, value);
            LogUtils.i(TAG, "key:" + method + " value:" + value);
        }
    }

    /**
     * Record receive rate.
     *
     * @param time cost time
     * @param method storage key
     */
    private static void msgReceiveRate(Context context, int time, String method) {
        // Works like msgSendRate but with a 50000 threshold: time 30000 adds to slot1 and 60000
        // adds to slot2.
        String oldData = Utility.readStringData(context, method, null);
        int[] resultData = {0, 0, 0};
        if (time > 0 && time <= 50000) {
            resultData[1] = 1;
            resultData[2] = 0;
        } else if (time > 50000) {
            resultData[2] = 1;
            resultData[1] = 0;
        } else {
            resultData[1] = 0;
            resultData[2] = 0;
        }
        if (!TextUtils.isEmpty(oldData)) {
            int[] oldDataNum = getXmlData(oldData);
            if (null == oldDataNum) {
                Utility.writeStringData(context, method, null);
            } else {
                oldDataNum[0] += 1;
                oldDataNum[1] += resultData[1];
                oldDataNum[2] += resultData[2];
                String oldStr = oldDataNum[0] + ";" + oldDataNum[1] + ";" + oldDataNum[2];
                Utility.writeStringData(context, method, oldStr);
                LogUtils.i(TAG, "key:" + method + " value:" + oldData);
            }
        } else {
            String value = 1 + ";" + resultData[1] + ";" + resultData[2];
            Utility.writeStringData(context, method, value);
            LogUtils.i(TAG, "key:" + method + " value:" + value);
        }
    }

    /**
     * Splits "a;b;c" into three ints and ignores any extra fields. Empty input or fewer than three
     * fields gives null. If a field fails to parse, the error is logged and the array is still
     * returned, with 0 for that field and for the fields after it.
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
     * Builds {type:"meter", subtype:"succ_rate", ts: epoch seconds, data:{...}}. netType is parsed
     * back to an int because the list stores String.valueOf of an int. On JSONException the error
     * is logged and the object is returned as far as it was filled.
     */
    private static JSONObject createRateJson(Context context, String method,
            int totalCnt, int servFailCnt,
            int localFailCnt, String netType) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", "meter");
            json.put("subtype", "succ_rate");
            long deviceTime = System.currentTimeMillis() / 1000;
            json.put("ts", deviceTime);
            JSONObject data = new JSONObject();
            data.put("method", method);
            data.put("total_cnt", totalCnt);
            data.put("fail_serv_cnt", servFailCnt);
            data.put("fail_local_cnt", localFailCnt);
            data.put("sdk_version", IMManager.getVersion());
            data.put("operator", RequsetNetworkUtils.getSimOperator(context));
            data.put("net_type", Integer.parseInt(netType));

            json.put("data", data);
        } catch (JSONException e) {
            LogUtils.e(TAG, "createJson", e);
        }
        return json;
    }

    /**
     * Uploads success rate statistics.
     *
     */
    static class UploadSuccRateRequest
            implements HttpHelper.Request, HttpHelper.ResponseHandler {
        /**
         * Only second, the JSON array of counters, is used when building the request body.
         */
        Pair<Long, JSONArray> log = null;
        Context mContext;

        public UploadSuccRateRequest(Context context, Pair<Long, JSONArray> msg) {
            this.log = msg;
            mContext = context;
        }

        @Override
        public String getHost() {
            // Returns null when no base URL is available; otherwise it appends the statistic path
            // to the base.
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
            // The body is key=value pairs joined by "&", with the array's raw JSON text as the
            // statistic value; null is returned if UTF-8 encoding throws.
            StringBuilder sb = new StringBuilder();
            sb.append("device_id=")
                    .append(Utility.getIMDeviceId(mContext));
            sb.append("&appid=")
                    .append(AccountManager.getAppid(mContext));

            sb.append("&type=").append("meter");
            sb.append("&subtype=").append("succ_rate");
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
            // Sends the BDUSS value from the IM config as a cookie with the upload.
            String bduss = IMConfigInternal.getInstance().getIMConfig(mContext).getBduss(mContext);
            Map<String, String> header = new HashMap<String, String>();
            header.put("Cookie", "BDUSS=" + bduss);
            return header;
        }

        @Override
        public void onSuccess(int statusCode, byte[] body) {
            String strResponse = new String(body);
            JSONObject jsonResult;
            // The value 1010 survives only when the body is not JSON, so that case gets just the
            // parse log. Because optInt returns 0 when err_code is absent, a JSON body without it
            // counts as success.
            int retCode = 1010;
            try {
                jsonResult = new JSONObject(strResponse);
                retCode = jsonResult.optInt("err_code");
            } catch (JSONException e) {
                LogUtils.e(TAG, "requset server refused");
            }

            if (retCode == 0) {
                // 重置缓存的联网参数
                Utility.writeStringData(mContext, RATE_ALL_NETTYPE, "");
                // Restarting the timer only here means a rejected or failed upload leaves the
                // timer due, so the next qualifying call tries again.
                RequsetTimerUtils.updateUploadTime(mContext, RATETIME, null);
                LogUtils.d(TAG, "requset sucess " );
            } else if (retCode != 1010){
                LogUtils.d(TAG, "requset server failed: " + strResponse);
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] body, Throwable error) {
            // Nothing is restored on failure; the counters cleared in createRateStrings are not
            // written back.
            LogUtils.d(TAG, "requset server failed, code is:" + statusCode);
        }
    }
}
