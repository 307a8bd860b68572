/*
 * Builds the JSON report that is sent when a bundle error is uploaded. convertToJSONObject reads
 * the CUID and the app fields from the IRNContext installed in RNRuntime, so initRNRuntime must
 * have run first. It derives a report id from the time and the CUID, and nests the device block
 * that getPhoneInfo builds. Any failure while the fields are filled in is caught, so callers get a
 * partly filled object rather than an exception.
 */
package com.facebook.react;

import android.os.Build;
import android.util.Log;

import com.baidu.searchbox.common.util.Md5Utils;

import org.json.JSONObject;

public class RNLogInfo
{
    public ReactBundleInfo mReactBundleInfo;

    public String phoneCuid;
    public String timeStamp;

    public String phoneModel;
    public String manufacturer;
    public String rom;
    public String appVersion;

    public String exTitle;
    public String exStack;

    private static final boolean DEBUG = RNRuntime.GLOBAL_DEBUG;
    private static final String TAG = "RNLogInfo";

    /**
     * 把异常提交到服务器端的时候，需要转为json格式
     * 格式范例
     * {
     *   "id":"",
     *   "cuid":"",
     *   "timeStamp":"",
     *   "bundleId":"",
     *   "compName":"",
     *   "version":"",
     *   "bundleMd5":"",
     *   "rnVersion":"",
     *   "phoneInfo":{
     *     "platform":"",
     *     "osVersion":"",
     *     "phoneModel":"",
     *     "manufacturer":"",
     *     "appVersion":"",
     *     "appTn":"",
     *     "versionCode":""
     *   },
     *   "exTitle":"",
     *   "exStack":"",
     *   "exType":""
     * }
     */
    public static JSONObject convertToJSONObject(ReactBundleInfo bundleInfo, String exTitle, String exStack, String exType)
    {
        JSONObject obj = new JSONObject();

        try
        {
            // If no RNContext was installed, getRNContext returns null and this call throws; the
            // catch below then returns an empty object.
            String cuid = RNRuntime.getRNContext().getPhoneCUID();
            String timeStamp = String.valueOf(System.currentTimeMillis());

            // The id is the MD5 of the millisecond timestamp text followed by the CUID, so two
            // reports from one device in the same millisecond share an id.
            String id = Md5Utils.toMd5((timeStamp + cuid).getBytes(), false);

            obj.put("id", id);
            obj.put("cuid", cuid);
            obj.put("timeStamp", timeStamp);
            // Without bundle info, the five bundle keys are left out entirely rather than written
            // as empty.
            if (bundleInfo != null)
            {
                obj.put("bundleId", bundleInfo.bundleId);
                // Only the first component name is reported. An empty list throws here, and
                // because the puts run in order, phoneInfo and the exception fields are then
                // missing from the returned object.
                obj.put("compName", bundleInfo.componentNames.get(0));
                obj.put("version", bundleInfo.version);
                obj.put("bundleMd5", bundleInfo.bundleFileMd5);
                // rnVersion carries the bundle's minimum RN version, not the maximum.
                obj.put("rnVersion", bundleInfo.rnMinVer);
            }
            obj.put("phoneInfo", getPhoneInfo());
            obj.put("exTitle", exTitle);
            obj.put("exStack", exStack);
            obj.put("exType", exType);

        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                Log.d(TAG, "convertToJSONObject fail");
            }
        }

        return obj;
    }

    private static JSONObject getPhoneInfo()
    {
        // The platform code is a fixed string sent with every report.
        String PLATFORM = "11";

        JSONObject object = new JSONObject();

        try
        {
            object.put("platform", PLATFORM);
            object.put("osVersion", Build.VERSION.RELEASE);
            object.put("phoneModel", Build.MODEL);
            object.put("manufacturer", Build.MANUFACTURER);
            // These three come from the host context. A failure here still leaves platform,
            // osVersion, phoneModel and manufacturer set in the object that is returned.
            object.put("appVersion", RNRuntime.getRNContext().getClientVersion());
            object.put("appTn", RNRuntime.getRNContext().getAppTn());
            object.put("versionCode", RNRuntime.getRNContext().getVersionCode());

        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                Log.d(TAG, "getPhoneInfo fail");
            }
        }
        return object;
    }
}
