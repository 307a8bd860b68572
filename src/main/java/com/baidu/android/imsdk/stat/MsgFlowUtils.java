/*
 * Adds up downloaded bytes in 60-second windows and reports heavy windows to the server.
 * statFlowRecord updates two static counters under the class lock. When a window closes with more
 * than the threshold, it builds a JSON record with createJsonData. It then sends that record on a
 * new thread through UploadFlowRequest, which supplies the POST target, body and cookie header and
 * logs the outcome.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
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

public class MsgFlowUtils {
    private static final String TAG = MsgFlowUtils.class.getSimpleName();
    /**
     * Equals 768,000 (128 * 6 * 1000); it is compared against the total bytes of a whole window,
     * not a per-second rate.
     */
    private static final int MAXDOWNFLOWPERSEC = 128 * 6 * 1000;
    /**
     * Window length in seconds; it is also sent as the report's duration field.
     */
    public static final int STATDELAY = 60;

    /**
     * Start of the current window in epoch seconds; 0 means no window is open.
     */
    private static long mDownStepTime = 0;
    private static int mDownTotalflow = 0;

    /**
     * Stats the downflow ，report to server
     * 
     * @param downflow
     */
    public static void statFlowRecord(final Context context, int downflow) {
        LogUtils.d(TAG, "time to stat flow bytes " + downflow);
        synchronized (MsgFlowUtils.class) {
            // The first call after a reset opens the window, so its own bytes count toward that
            // window.
            if (mDownStepTime == 0)
                mDownStepTime = System.currentTimeMillis() / 1000;
            mDownTotalflow += downflow;
            long ts = System.currentTimeMillis() / 1000;
            if (ts - mDownStepTime >= STATDELAY) {
                LogUtils.d(TAG, "time to report flow bytes " + mDownTotalflow + "  "
                        + MAXDOWNFLOWPERSEC);
                // A report is sent only when the total exceeds 768,000 bytes and the window closes
                // within 3 seconds of its nominal end. E.g. a window opened at 1000 and closed at
                // 1061 with 800,000 bytes is reported, while one closed at 1070 is discarded.
                if (mDownTotalflow > MAXDOWNFLOWPERSEC && (ts - mDownStepTime) < (STATDELAY + 3)) {
                    int nettype = RequsetNetworkUtils.getNetType(context);
                    // Type 100 maps to 0 and every other type to 1; createJsonData parses this
                    // string back into the integer net_type.
                    nettype =  (nettype == 100) ? 0 : 1;
                    String jsonData = createJsonData(context, mDownStepTime, 0, mDownTotalflow,
                            String.valueOf(nettype));
                    if (jsonData != null) {
                        final UploadFlowRequest flowreqsut = new UploadFlowRequest(context,
                                jsonData);
                        // The upload runs on its own thread, keeping network I/O off the caller's
                        // thread and outside the class lock.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpHelper.executor(context, flowreqsut, flowreqsut);
                            }
                        }).start();
                    }
                }
                // Both counters reset whether or not a report was sent, so the next call starts a
                // new window.
                mDownTotalflow = 0;
                mDownStepTime = 0;
            }
        }
    }

    /**
     * Builds a one-element JSON array; us and ds are left out when zero, and null is returned if
     * JSON building fails.
     */
    private static String createJsonData(Context context, long begin, int upflow, int downflow,
            String nettype) {
        String emptyData = null;
        try {
            JSONObject data = new JSONObject();
            data.put("type", "meter");
            data.put("subtype", "traffic");
            data.put("ts", System.currentTimeMillis() / 1000);
            JSONObject info = new JSONObject();
            info.put("uk", AccountManager.getUK(context));
            if (upflow > 0) {
                info.put("us", upflow);
            }
            if (downflow > 0) {
                info.put("ds", downflow);
            }
            info.put("sdk_version", IMManager.getVersion());
            info.put("duration", STATDELAY);
            info.put("begin", begin);
            info.put("net_type", Integer.parseInt(nettype));
            data.put("data", info);
            JSONArray jsonArry = new JSONArray();
            jsonArry.put(data);
            return jsonArry.toString();
        } catch (JSONException e) {
            LogUtils.e(TAG, "createJson", e);
        }
        return emptyData;
    }

    /**
     * Serves as both the request and its response handler when passed to HttpHelper.executor.
     */
    static class UploadFlowRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {
        private Context mContext;
        private String mData = null;

        public UploadFlowRequest(Context context, String data) {
            mContext = context;
            mData = data;
        }

        @Override
        public String getHost() {
            // Returns null when no host URL is available.
            String dp = RequsetNetworkUtils.getHostUrl(mContext);
            if (dp == null) {
                return null;
            }
            return dp + "imclient/statistic";
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            StringBuilder builder = new StringBuilder();
            // mData is appended as the statistic value unchanged, after the fixed type, subtype
            // and version fields.
            builder.append("device_id=" + Utility.getIMDeviceId(mContext)).append("&appid=" + AccountManager.getAppid(mContext))
                       .append("&type=meter").append("&subtype=traffic").append("&version=3")
                           .append("&statistic=" + mData);
            byte[] byteRet = null;
            try {
                // Returns null if UTF-8 encoding is not supported.
                byteRet = builder.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "system donot support utf-8");
            }
            return byteRet;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> hearder = new HashMap<String, String>();
            // The BDUSS value from the IM config is sent as a cookie.
            hearder.put("Cookie", "BDUSS=" + IMConfigInternal.getInstance().getIMConfig(mContext).getBduss(mContext));
            return hearder;
        }

        @Override
        public void onSuccess(int respcod, byte[] data) {
            // Decodes the body with the platform default charset, for logging only.
            String bodyStr = new String(data);
            LogUtils.d(TAG, "UploadTrafficRequest " + bodyStr);
        }

        @Override
        public void onFailure(int respcod, byte[] data, Throwable throwable) {
            LogUtils.d(TAG, "UploadErrorRequest fail");
        }

    }
}
