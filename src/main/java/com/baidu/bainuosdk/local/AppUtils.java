/*
 * Static facade the SDK uses for application context, resources, layout inflation, device
 * identifiers, session and entrance state, and city data. Each city and location getter fetches a
 * string from LocalUtils (getCityName or getDefaultCityName), parses it as JSON and reads one
 * field, falling back to a fixed default only when parsing fails. Selected-city and hope-city
 * status go through the CityPrefs singleton, while markCityHoped and getCityHoped keep their own
 * SharedPreferences file. The resource helpers and inflateFromAppContext call methods on
 * NuomiApplication.getContext() directly, so that context must be set before they run.
 */
package com.baidu.bainuosdk.local;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.common.util.DeviceId;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.bainuosdk.local.kuang.KuangAccountManager;
import com.baidu.bainuosdk.local.kuang.LocalUtils;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.MiscUtils;

import org.json.JSONObject;

public class AppUtils {

    /**
     * Current session id; it stays empty until updateSession receives a non-empty value.
     */
    private static String sessionId = "";

    public static String cuid = "";

    public static String uid = "";

    public static String bdussToken = "";

    public static String entrance = "";

    public static String channelId = "";

    public static String token = "";

    public static String deviceToken = "";


    public static Context getAppContext() {
        // Resolved through LocalUtils, a different source from getContext below, which reads
        // NuomiApplication's static context.
        return LocalUtils.getContext();
    }

    public static Context getContext() {
        return NuomiApplication.getContext();
    }

    public static Resources getResources() {
        // Each call overwrites the shared Resources configuration with Configuration defaults (for
        // example a font scale of 1) while keeping the current display metrics, so every later
        // lookup through these Resources sees the default configuration.
        Resources resources = NuomiApplication.getContext().getResources();
        if (resources != null) {
            Configuration cfg = new Configuration();
            cfg.setToDefaults();
            resources.updateConfiguration(cfg, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static String getString(int stringId) {
        return NuomiApplication.getContext().getString(stringId);
    }

    public static int getColor(int colorId) {
        return NuomiApplication.getContext().getResources().getColor(colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return NuomiApplication.getContext().getResources().getDrawable(drawableId);
    }

    public static View inflateFromAppContext(int layouId) {
        LayoutInflater mInflater = LayoutInflater.from(NuomiApplication.getContext());
        // A null root means the view's root LayoutParams are not generated from a parent; whoever
        // adds the view must supply them.
        View view = mInflater.inflate(layouId, null);
        return view;
    }

    public static View inflateWith(int layoutId, LayoutInflater inflater) {
        // Delegates with a null parent, so no parent LayoutParams are applied.
        return AppUtils.inflate2(layoutId, null, inflater);
    }

    public static View inflateInContext(int layoutId, Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(layoutId, null);
        return view;
    }

    public static View inflate2(int layoutId, ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false, so the parent only supplies LayoutParams and the returned view is
        // the inflated root, not yet added to the parent.
        return inflater.inflate(layoutId, parent, false);
    }

    public static View inflateWithContext(int layoutId, ViewGroup parent, Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The two-argument inflate attaches to a non-null parent and then returns the parent
        // rather than the inflated view; with a null parent it returns the inflated view.
        return mInflater.inflate(layoutId, parent);
    }

    /**
     * 返回每个终端的唯一标识
     *
     * @return String
     */
    public static String getCuid() {
        // Computed on every call from DeviceId with the LocalUtils context; the static cuid field
        // is not written here.
        String cuid = DeviceId.getCUID(AppUtils.getAppContext());
        return cuid;
    }

    public static String getUid() {
        String uid = null;
        try {
            // Any exception is logged and the method returns null.
            uid = MiscUtils.getDeviceId(NuomiApplication.getContext());
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return uid;
    }

    public static String getModuleName() {
        return "kuangbainuosdk";
    }

    public static String getBduss() {
        return LocalUtils.getBduss();

    }

    public static String getSelectedCityJson() {
        // The getters below treat this string as a JSON object with cityname, cityid and citycode
        // keys.
        return LocalUtils.getCityName();

    }

    public static String getLocationJson() {
        // The location getters read cityname, cityid, citycode, longitude and latitude from this
        // string.
        return LocalUtils.getDefaultCityName();
    }

    public static String getLocalCityField() {
        // Reads the selected-city string kept by CityPrefs, which is separate from the LocalUtils
        // source used by getSelectedCityJson.
        return CityPrefs.getInstance(getContext()).getSelectedCityInfo();
    }

    /**
     * indicate to update the new city info select from front-end
     *
     * @param sCityinfo Encoded selected city informations.
     */
    public static void setSelectedCityInfo(String sCityinfo) {
        CityPrefs.getInstance(getContext()).setSelectedCityInfo(sCityinfo);

    }

    /**
     * return the 'hopeCity' status from CityPrefs for the keyword
     */
    public static int getHopeCityStatus(String str) {
        return CityPrefs.getInstance(getContext()).getHopeCityInfo(str);
    }

    /**
     * mark the keyword that has sended successfully
     */
    public static void markHopeCitySent(String keyword) {
        CityPrefs.getInstance(getContext()).markHopeCitySent(keyword);
    }

    public static String getCityName() {
        // The default applies only when the string fails to parse as JSON; if it parses but lacks
        // cityname, optString yields an empty string instead.
        String city = "北京";
        String cityresult = getSelectedCityJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            city = tag.optString("cityname");
        }
        return city;
    }

    public static String getLocationCityName() {
        // Same parsing rule as getCityName, applied to the location JSON.
        String city = "北京";
        String cityresult = getLocationJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            city = tag.optString("cityname");
        }
        return city;
    }

    public static String getCityId() {
        // The default matches the cityid in the fallback JSON that CityActivity.handleBack writes,
        // and it is used only when parsing fails.
        String cityId = "100010000";
        String cityresult = getSelectedCityJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            cityId = tag.optString("cityid");
        }
        return cityId;
    }

    public static String getCityCode() {
        // Same fallback pattern; the default equals the citycode in that fallback JSON.
        String cityCode = "131";
        String cityresult = getSelectedCityJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            cityCode = tag.optString("citycode");
        }
        return cityCode;
    }

    public static String getLocationCityId() {
        // Location id and code default to empty, not to the selected-city defaults.
        String cityId = "";
        String cityresult = getLocationJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            cityId = tag.optString("cityid");
        }
        return cityId;
    }

    public static String getLocationCityCode() {
        String cityCode = "";
        String cityresult = getLocationJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            cityCode = tag.optString("citycode");
        }
        return cityCode;
    }

    /**
     * 获取经度
     *
     * @return
     */
    public static String getLongitude() {
        // Coordinates stay strings: "0" results only when parsing fails, and a parsed object
        // without the key gives an empty string.
        String longitude = "0";
        String cityresult = getLocationJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            longitude = tag.optString("longitude");
        }
        return longitude;
    }

    /**
     * 获取纬度
     *
     * @return
     */
    public static String getLatitude() {
        String latitude = "0";
        String cityresult = getLocationJson();
        JSONObject tag = null;
        try {
            tag = new JSONObject(cityresult);
        } catch (Exception e) {
        }
        if (tag != null) {
            latitude = tag.optString("latitude");
        }
        return latitude;
    }

    public static String getDeviceToken() {
        // The value comes from LocalPrefs.getDcpsVersionCode, not from the static deviceToken
        // field.
        return LocalPrefs.getDcpsVersionCode();
    }

    /**
     * @return
     */
    public static int getScreenHeight() {
        int screenHeight = LocalUtils.getScreenHeight();
        return screenHeight;
    }

    /**
     * @return
     */
    public static int getScreenWidth() {
        int screenWidth = LocalUtils.getScreenWidth();
        return screenWidth;
    }

    public static String getDeviceName() {
        String devicdName = LocalUtils.getDeviceName();
        return devicdName;

    }


    public static String getSdkVersionTag() {
        // Example: on API level 23 this yields "SDK23".
        String sdkVersionTag = "SDK" + Build.VERSION.SDK_INT;
        return sdkVersionTag;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void updateSession(String tsmcid) {
        // An id that MiscUtils.isEmpty rejects leaves both the session id and the stored update
        // time untouched. A non-empty id is timestamped in LocalPrefs first and then stored.
        if (!MiscUtils.isEmpty(tsmcid)) {
            //记录更新时间
            LocalPrefs.saveTsmcidUpdateTime();
            sessionId = tsmcid;
        }
    }

    public static String getVersionName() {
        String vname = null;
        try {
            // Returns the fixed literal; the assignment cannot throw, so the result is never null.
            vname = "6.5.2";
        } catch (Exception e) {
        }
        return vname;
    }

    public static String getPlatformKey() {
        // Reads the static LocalUtils.deviceName field directly rather than calling a getter.
        return LocalUtils.deviceName;
    }

    public static String getEntrance() {

        // Lazily defaults to "kuang_enter" and stores it. isXiaoduEntrance is therefore true only
        // if entrance was set to "kuang_xiaodu" before the first call.
        if (!MiscUtils.isEmpty(AppUtils.entrance)) {
            return AppUtils.entrance;
        } else {
            AppUtils.entrance = "kuang_enter";
            return AppUtils.entrance;
        }
    }

    /**
     * 是否是xiaodu入口
     *
     * @return
     */
    public static boolean isXiaoduEntrance() {
        return "kuang_xiaodu".equals(AppUtils.getEntrance());
    }

    /**
     * 是否已经是登录状态
     *
     * @return
     */
    public static boolean isLogin() {
        return KuangAccountManager.isLogin();
    }

    /**
     * 登陆接口
     *
     * @param fragment
     * @param loginCallback
     */
    public static void registerLoginListener(BaseFragment fragment, KuangAccountManager.LoginCallback2 loginCallback) {
        // Login is delegated to KuangAccountManager with the given callback.
        KuangAccountManager.login(loginCallback);
    }

    /**
     * Records that the user wants the deals service in a city that has none yet.
     */
    public static void markCityHoped(String cityCode) {
        // The key is the city code text, and String.valueOf turns null into "null". apply() writes
        // asynchronously, and marking the same city again just rewrites 1.
        getAppContext().getSharedPreferences(CITY_HOPE_PREFS, Context.MODE_PRIVATE).edit()
                .putInt(String.valueOf(cityCode), 1).apply();
    }

    /**
     * 1 when markCityHoped ran for the city, else 0.
     */
    public static int getCityHoped(String cityCode) {
        // Example: after markCityHoped("131"), getCityHoped("131") returns 1, while a code that
        // was never marked returns the default 0.
        return getAppContext().getSharedPreferences(CITY_HOPE_PREFS, Context.MODE_PRIVATE)
                .getInt(String.valueOf(cityCode), 0);
    }

    /**
     * Private preferences file name shared by markCityHoped and getCityHoped, separate from the
     * hope-city records kept in CityPrefs.
     */
    private static final String CITY_HOPE_PREFS = "bainuo_city_hope";
}
