/*
 * Collects crash stack traces as JSON records in a local crash log and uploads them in batches to
 * the IM statistic endpoint. statCrashRecord hands a Throwable to CrashLogFile on a background
 * thread, and getCrashTraceBack with createJson turns a Throwable into a record carrying account,
 * SDK and device fields. statCrashUpload and forceCrashUpload go on only when isWifiNetType and a
 * RequsetTimerUtils check both pass. They then read the whole log on a new thread and send it
 * through HttpHelper with one UploadCrashRequest acting as both request and response handler. A
 * reply whose err_code is 0 stamps the upload time under CRASH_TIME or FORCE_CRASH_TIME and calls
 * remove on the crash log.
 */
package com.baidu.android.imsdk.stat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.imsdk.IMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.IMConfigInternal;
import com.baidu.android.imsdk.utils.BaseUtils;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.android.imsdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatCrashUtils extends BaseUtils {

    private static final String TAG = StatCrashUtils.class.getSimpleName();

    /**
     * Timer key checked by statCrashUpload; it is stamped after a successful request built without
     * the force flag.
     */
    public static final String CRASH_TIME = "CrashUploadUtils";

    /**
     * Timer key checked by forceCrashUpload; it is stamped only when the request was built with
     * isForce true.
     */
    public static final String FORCE_CRASH_TIME = "ForceCrashUploadTIME";

    /**
     * The same instance is passed to HttpHelper.executor as both the request and its handler, so
     * the batch it sent is the one its success callback clears.
     */
    static class UploadCrashRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {
        private ArrayList<String> logs = null;
        private Context mContext;
        /**
         * Picks the timer key stamped on success; it stays false with the two-argument
         * constructor.
         */
        private boolean isForceRequest = false;


        public UploadCrashRequest(ArrayList<String> logs, Context mContext) {
            this.logs = logs;
            this.mContext = mContext;
        }

        public UploadCrashRequest(ArrayList<String> logs, Context mContext, boolean isForce) {
            this.logs = logs;
            this.mContext = mContext;
            this.isForceRequest = isForce;
        }

        @Override
        public String getHost() {
            String host = RequsetNetworkUtils.getHostUrl(mContext);
            // A missing base URL is returned as null instead of being joined into a path.
            if (null == host) {
                return null;
            }
            return host + "rest/2.0/im/statistic";
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public byte[] getRequestParameter() {
            StringBuilder param = new StringBuilder();

            JSONArray statistic_list = new JSONArray();
            // Each stored line is parsed back into a JSON object; a line that fails to parse is
            // printed and dropped while the rest are still sent, so a batch of a valid record and
            // the text oops yields a one-element array.
            for (String statistic : logs) {
                try {
                    JSONObject jsonObject = new JSONObject(statistic);
                    statistic_list.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Form body of device_id, appid, type=crash, version=2 and statistic; only the
            // statistic JSON array is passed through URLEncoder.
            param.append("device_id=" + Utility.getIMDeviceId(mContext)).append(
                    "&appid=" + AccountManager.getAppid(mContext)).append("&type=crash").append(
                            "&version=2").append("&statistic=");

            byte[] body = null;
            try {
                param.append(URLEncoder.encode(statistic_list.toString(), "utf-8"));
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
            // The reply bytes are decoded with the platform default charset.
            String result = new String(response);
            LogUtils.d(TAG, result);
            // 判断是否为成功
            int errCode = 1010;
            try {
                JSONObject json = new JSONObject(result);
                errCode = json.optInt("err_code");
            } catch (JSONException e) {
            }
            if (0 == errCode) {
                // forceCrashUpload passes its auto argument here, so forceCrashUpload(ctx, false)
                // stamps CRASH_TIME rather than FORCE_CRASH_TIME on success.
                if (isForceRequest) {
                    RequsetTimerUtils.updateUploadTime(mContext, StatCrashUtils.FORCE_CRASH_TIME, null);
                } else {
                    RequsetTimerUtils.updateUploadTime(mContext, StatCrashUtils.CRASH_TIME, null);
                }
                // The log is cleared only after the server reports err_code 0.
                CrashLogFile.getInstance(mContext).remove();
                LogUtils.d(TAG, "sucess");
            }
        }

        @Override
        public void onFailure(int statusCode, byte[] response, Throwable error) {
            // A failed request is only logged; this class does not touch the log or the timers
            // here.
            LogUtils.d(TAG, "requset server failed, code is:" + statusCode);
        }

    }

    /**
     * 上传异常日志文件
     * @param mContext
     */
    public static void statCrashUpload(final Context mContext) {
        // Both checks run on the caller's thread; reading the file and the network call run on a
        // new thread so the caller is not blocked.
        if (RequsetNetworkUtils.isWifiNetType(mContext)) {
            if (RequsetTimerUtils.isNeedToUpload(mContext, CRASH_TIME, null)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ArrayList< String > logs = CrashLogFile.getInstance(mContext).readToBuffer();
                        // A null or empty buffer sends nothing, and no timer is stamped.
                        if (null != logs && logs.size() != 0) {
                            UploadCrashRequest mRequsetLog = new UploadCrashRequest(logs, mContext);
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
    public static void forceCrashUpload(final Context mContext, final boolean auto) {
        if (RequsetNetworkUtils.isWifiNetType(mContext)) {
            // Gated by isForceToUpload with FORCE_CRASH_TIME instead of the regular schedule
            // check.
            if (RequsetTimerUtils.isForceToUpload(mContext, FORCE_CRASH_TIME, null)) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ArrayList< String > logs = CrashLogFile.getInstance(mContext).readToBuffer();
                        if (null != logs && logs.size() != 0) {
                            UploadCrashRequest mRequsetLog = new UploadCrashRequest(logs, mContext,
                                    auto);
                            HttpHelper.executor(mContext, mRequsetLog, mRequsetLog);
                        }

                    }
                }).start();

            }

        }

    }

    public static void statCrashRecord(final Context mContext, final Throwable e) {
        // A null context is ignored. Otherwise the Throwable is written on a new thread, and the
        // log instance is looked up with the application context.
        if (null != mContext) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    CrashLogFile.getInstance(mContext.getApplicationContext()).writeByte(e);
                }
            }).start();
        }

    }

    public static JSONObject createJson(Context mContext, String crashLog) {
        JSONObject statisticJson = null;
        try {
            // The object exists before any put can throw, so the method never returns null; on a
            // JSONException it returns whatever fields were already added.
            statisticJson = new JSONObject();
            statisticJson.put("type", "crash");

            JSONObject data = new JSONObject();
            data.put("log", crashLog);
            long uk = AccountManager.getUK(mContext);
            // A value of -1 from AccountManager is sent as 0; trigger_id below is handled the same
            // way.
            data.put("uk", uk == -1 ? 0 : uk);
            data.put("version", IMManager.getVersion());
            long triggerId = Utility.getTriggerId(mContext);
            data.put("trigger_id", triggerId == -1 ? 0 : triggerId);
            // Null or empty Build fields are left out of data rather than sent as empty values.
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

    @SuppressWarnings("resource")
    public static String getCrashTraceBack(Context mContext, Throwable e) {
        String result = null;
        try {
            // The stack trace is printed into an in-memory buffer that starts at 256 bytes and
            // grows as needed, then decoded with the default charset.
            ByteArrayOutputStream os = new ByteArrayOutputStream(256);
            PrintStream pst = new PrintStream(os);
            e.printStackTrace(pst);
            result = new String(os.toByteArray());
            // The trace becomes the log field of a crash record, and the whole record is returned
            // as a JSON string.
            result = createJson(mContext, result).toString();
        } catch (Exception e1) {
            LogUtils.e(TAG, "read trachback error!");
        }
        return result;

    }
    
}
