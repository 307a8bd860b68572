/*
 * Records SDK error events as JSON lines in a local error log and uploads them in batches to the
 * statistic endpoint, tagged type=error. statErrorRecord builds the record on the caller's thread
 * with createErrorJson and appends it to ErrorLogFile on a background thread. statErrorUpload and
 * forceErrorUpload check isWifiNetType and a RequsetTimerUtils gate. They then read the whole log
 * on a new thread and send it with an UploadErrorRequest that serves as both request and response
 * handler. An err_code of 0 in the reply stamps ERROR_TIME or FORCE_CRASH_TIME and calls remove on
 * the log; any other outcome is only logged.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatErrorUtils {

    public static final int MAXERRORRECORDS = 100;

    private static final String TAG = StatErrorUtils.class.getSimpleName();

    /**
     * Timer key checked by statErrorUpload and stamped after a successful request built without
     * the force flag.
     */
    public static final String ERROR_TIME = "ErrorUploadUtils";

    /**
     * Timer key for forced error uploads; its value differs from StatCrashUtils.FORCE_CRASH_TIME,
     * so forced crash and error uploads are timed apart.
     */
    public static final String FORCE_CRASH_TIME = "ForceErrUploadTIME";

    /**
     * Same flow as the crash request, but it sends type=error and clears ErrorLogFile on success.
     */
    static class UploadErrorRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {
        private ArrayList<String> logs = null;
        private String mRequestpath = "rest/2.0/im/statistic";
        private Context mContext;
        /**
         * Holds forceErrorUpload's impor argument; it picks the timer key stamped on success.
         */
        private boolean isForceUpload = false;

        public UploadErrorRequest(ArrayList<String> logs, Context mContext) {
            this.logs = logs;
            this.mContext = mContext;
        }

        public UploadErrorRequest(ArrayList<String> logs, Context mContext, boolean impor) {
            this.logs = logs;
            this.mContext = mContext;
            this.isForceUpload = impor;

        }

        @Override
        public String getHost() {
            String host = RequsetNetworkUtils.getHostUrl(mContext);
            // A missing base URL is returned as null instead of being joined with mRequestpath.
            if (null == host) {
                return null;
            }
            return host + mRequestpath;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            StringBuilder param = new StringBuilder();

            JSONArray statistic_list = new JSONArray();
            // Lines that fail to parse as JSON are printed and dropped; the remaining records are
            // still sent.
            for (String statistic : logs) {
                try {
                    JSONObject jsonObject = new JSONObject(statistic);
                    statistic_list.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Form body of device_id, appid, type=error and version=2; only the statistic array
            // below is URL-encoded.
            param.append("device_id=" + Utility.getIMDeviceId(mContext)).append(
                    "&appid=" + AccountManager.getAppid(mContext)).append("&type=error").append(
                            "&version=2");

            byte[] body = null;
            try {
                param.append("&statistic=" + URLEncoder.encode(statistic_list.toString(), "utf-8"));
                body = param.toString().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "system donot support utf-8");
                body = null;
            }
            return body;

        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<String, String>();
            // Each request carries the BDUSS value from the IM config as a cookie.
            headers.put("Cookie", "BDUSS="
                    + IMConfigInternal.getInstance().getIMConfig(mContext).getBduss(mContext));
            return headers;
        }

        @Override
        public void onSuccess(int statusCode, byte[] response) {
            String result = new String(response);
            LogUtils.d(TAG, "UploadErrorRequest " + result);
            // 判断是否为成功
            int errCode = 1010;
            try {
                JSONObject json = new JSONObject(result);
                errCode = json.optInt("err_code");
            } catch (JSONException e) {
            }
            if (0 == errCode) {
                // forceErrorUpload(ctx, false) builds a request with this flag off, so success
                // stamps ERROR_TIME, not FORCE_CRASH_TIME.
                if (isForceUpload) {
                    RequsetTimerUtils.updateUploadTime(mContext, FORCE_CRASH_TIME, null);
                } else {
                    RequsetTimerUtils.updateUploadTime(mContext, ERROR_TIME, null);
                }

                // Logged errors are cleared only after the server reports err_code 0.
                ErrorLogFile.getInstance(mContext).remove();
                LogUtils.d(TAG, "sucess");
            }

        }

        @Override
        public void onFailure(int statusCode, byte[] response, Throwable error) {
            // A failed request is only logged; the log and the timers are not touched here.
            LogUtils.d(TAG, "UploadErrorRequest fail");
        }

    }

    /**
     * 上传异常日志文件
     * @param mContext
     */
    public static void statErrorUpload(final Context mContext) {
        // The checks run on the caller's thread; file reading and the network call run on a new
        // thread.
        if (RequsetNetworkUtils.isWifiNetType(mContext)) {
            if (RequsetTimerUtils.isNeedToUpload(mContext, ERROR_TIME, null)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ArrayList< String > logs = ErrorLogFile.getInstance(mContext).readToBuffer();
                        // A null or empty buffer sends nothing and stamps no timer.
                        if (null != logs && logs.size() != 0) {
                            UploadErrorRequest mRequsetLog = new UploadErrorRequest(logs, mContext);
                            HttpHelper.executor(mContext, mRequsetLog, mRequsetLog);
                        }

                    }
                }).start();

            }

        }

    }

    /**
     * 主动触发上传
     * @param mContext
     */
    public static void forceErrorUpload(final Context mContext, final boolean impor) {
        if (RequsetNetworkUtils.isWifiNetType(mContext)) {
            // Uses this class's FORCE_CRASH_TIME key, which is separate from the crash path's
            // forced key.
            if (RequsetTimerUtils.isForceToUpload(mContext, FORCE_CRASH_TIME, null)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ArrayList< String > logs = ErrorLogFile.getInstance(mContext).readToBuffer();
                        if (null != logs && logs.size() != 0) {
                            UploadErrorRequest mRequsetLog = new UploadErrorRequest(logs, mContext, impor);
                            HttpHelper.executor(mContext, mRequsetLog, mRequsetLog);
                        }
                    }
                }).start();

            }

        }

    }

    public static void statErrorRecord(final Context mContext, int code, String traceback,
            String method) {
        // A null context is ignored, and nothing is recorded.
        if (null != mContext) {
            // reported error codes are offset by 50000
            final int errCode = 50000 + code;
            try {
                // The record is built on the caller's thread, so uk, trigger id and net type
                // reflect the moment of the call. For example, code 3 is stored as 50003. A code
                // within 50000 of Integer.MAX_VALUE wraps to a negative value.
                final JSONObject json = createErrorJson(mContext, errCode, traceback, method);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Only the file write runs in the background, using the application
                        // context to look up the log instance.
                        ErrorLogFile.getInstance(mContext.getApplicationContext()).writeByte(
                                json.toString());
                    }
                }).start();
            } catch (Exception e) {
                LogUtils.e(TAG, "writeLog", e);
            }
        }

    }

    /**
     * Adds code, method, device_type, net_type and region to the crash record's fields. The object
     * is created before any put, so the method never returns null, and a JSONException returns the
     * fields added so far.
     */
    private static JSONObject createErrorJson(Context mContext, int errCode, String traceback,
            String method) {
        JSONObject statisticJson = null;
        try {
            statisticJson = new JSONObject();
            statisticJson.put("type", "error");
            JSONObject data = new JSONObject();
            data.put("code", errCode);
            data.put("method", method);
            data.put("log", traceback);
            long uk = AccountManager.getUK(mContext);
            // A value of -1 from AccountManager is sent as 0; trigger_id below is mapped the same
            // way.
            data.put("uk", uk == -1 ? 0 : uk);
            data.put("version", IMManager.getVersion());
            long triggerId = Utility.getTriggerId(mContext);
            data.put("trigger_id", triggerId == -1 ? 0 : triggerId);
            data.put("device_type", "android");
            data.put("net_type", RequsetNetworkUtils.getNetType(mContext));
            data.put("region", "");
            // Null or empty Build fields are left out of data.
            if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                data.put("os", Build.VERSION.RELEASE);
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                // The model gets a literal mode prefix, so a model X1 is sent as modeX1.
                data.put("device_model", "mode" + Build.MODEL);
            }
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                data.put("manufacture", Build.MANUFACTURER);
            }
            statisticJson.put("data", data);
            // ts is whole seconds: 12345 ms becomes 12.
            statisticJson.put("ts", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            LogUtils.e(TAG, "createJson", e);
        }
        return statisticJson;

    }

}
