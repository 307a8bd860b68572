/*
 * Holds the JSON key names and shared parsing steps used by the profile, self and others parsers.
 * parseResult reads the response stream into a ResponseEnvelope and returns null for a null
 * stream, a null envelope or a non-zero error code, so subclasses only need to check for null.
 * parseUserData and parseRange then map a dataset object into UserDetail and RangeInfo, and each
 * returns null instead of a partly filled object when reading fails.
 */
package com.baidu.searchbox.account.userinfo.parser;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.account.userinfo.profile.RangeInfo;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared JSON keys and helpers for the user info parsers. Subclasses walk the data object of a
 * ResponseEnvelope envelope.
 */
public class BaseUserInfoParser {
    /**
     * Gates the logging of the raw response body in parseResult.
     */
    private static final boolean DEBUG = AppRuntime.DEBUG & true;
    protected static final String KEY_ATTRIBUTE = "attribute";
    protected static final String KEY_USERX = "userx";
    protected static final String KEY_DATASET = "dataset";
    protected static final String KEY_ERR_MSG = "errmsg";
    protected static final String KEY_PROFILE = "profile";
    protected static final String KEY_ERRCODE = "errcode";
    protected static final String KEY_IM = "im";
    protected static final String KEY_BAIDUHAO = "baiduhao";
    protected static final String KEY_PNAME = "pname";
    protected static final String KEY_CNAME = "cname";

    protected static final String KEY_OTHERS = "others";
    protected static final String KEY_UK = "uk";
    protected static final String KEY_AVATAR = "avatar";
    protected static final String KEY_DISPLAY_NAME = "display_name";
    protected static final String KEY_GENDER = "gender";
    protected static final String KEY_AGE = "age";
    protected static final String KEY_SIGNATURE = "sign";
    protected static final String KEY_REMARK_NAME = "remark";
    protected static final String KEY_RELATION = "relation";
    protected static final String KEY_FOLLOW_NUM = "follow_num";
    protected static final String KEY_FANS_NUM = "fans_num";
    protected static final String KEY_BIRTHDAY = "birth";
    protected static final String KEY_VIP = "vip";
    protected static final String KEY_HOME_TOWN = "constellation";
    protected static final String KEY_LOC = "loc";

    /**
     * Keys whose integers fill RangeInfo: search_by_interest becomes maxValue and search_by_tel
     * becomes minValue.
     */
    protected static final String SEARCH_BY_INTEREST = "search_by_interest";
    protected static final String SEARCH_BY_TEL = "search_by_tel";

    public BaseUserInfoParser() {
    }

    /**
     * Returns null in three cases: the stream is null, fromJson yields null, or the envelope
     * carries a non-zero error code. Callers therefore see a non-null envelope only for code 0.
     */
    protected ResponseEnvelope parseResult(InputStream result) {
        ResponseEnvelope responseInfo = null;
        if (result != null) {
            String resultStr = null;
            resultStr = Utility.streamToString(result);
            if (DEBUG) {
                // The full body is logged only when DEBUG is set.
                Log.i("AccountUserInfoParser", "parseResponse result:" + resultStr);
            }
            responseInfo = ResponseEnvelope.fromJson(resultStr);
            // a non-zero error code counts as a failed response
            if (responseInfo != null && responseInfo.getErrorCode() != 0) {
                responseInfo = null;
            }
        } else {
            if (DEBUG) {
                Log.i("AccountUserInfoParser", "parseResponse result is null");
            }
            responseInfo = null;
        }
        return responseInfo;
    }

    /**
     * age, gender, sign and birth must be present, because getString throws when a key is missing,
     * and any JSONException makes the whole result null. Example: {"age":"","gender":"1",...}
     * gives age -1 and gender 1, since getInt also accepts numeric strings.
     */
    protected UserDetail parseUserData(JSONObject data) {
        UserDetail userInfo = null;
        try {
            userInfo = new UserDetail();
            // An empty age string means unset and maps to -1; a non-numeric value makes getInt
            // throw, so the method returns null.
            if (!TextUtils.isEmpty(data.getString(KEY_AGE))) {
                userInfo.setAge(data.getInt(KEY_AGE));
            } else {
                userInfo.setAge(-1);
            }
            userInfo.setHometown(data.optString(KEY_HOME_TOWN));
            if (!TextUtils.isEmpty(data.getString(KEY_GENDER))) {
                userInfo.setGender(data.getInt(KEY_GENDER));
            } else {
                userInfo.setGender(-1);
            }
            userInfo.setSignature(data.getString(KEY_SIGNATURE));
            userInfo.setBirthday(data.getString(KEY_BIRTHDAY));
            // optInt gives 0 when "vip" is absent.
            userInfo.setMarriageStatus(data.optInt(KEY_VIP));
            String prov=data.optString("pname");
            String city=data.optString("cname");
            // joins province and city as "province-city"; falls back to whichever is set
            if (!TextUtils.isEmpty(city)) {
                // Example: pname "Hubei" and cname "Wuhan" give "Hubei-Wuhan"; an empty pname
                // gives "Wuhan"; an empty cname leaves pname as it is, possibly empty.
                if (!TextUtils.isEmpty(prov) && !TextUtils.isEmpty(city)) {
                    prov = prov + "-" + city;
                } else {
                    prov = city;
                }
            }
            userInfo.setCity(prov);
            // The level key is tested with optString, so a missing key gives -1, but a present
            // non-numeric level still throws in getInt and nulls the result.
            if (!TextUtils.isEmpty(data.optString("level"))) {
                userInfo.setLevel(data.getInt("level"));
            } else {
                userInfo.setLevel(-1);
            }
        } catch (JSONException e1) {
            userInfo = null;
        }
        return userInfo;
    }

    /**
     * Sets only the bounds whose keys hold non-empty values; the others keep RangeInfo's defaults.
     * Any exception, such as a non-numeric value, returns null.
     */
    protected RangeInfo parseRange(JSONObject data) {

        RangeInfo range;
        try {
            range = new RangeInfo();
            if (!TextUtils.isEmpty(data.optString(SEARCH_BY_INTEREST))) {
                range.maxValue = data.getInt(SEARCH_BY_INTEREST);
            }
            if (!TextUtils.isEmpty(data.optString(SEARCH_BY_TEL))) {
                range.minValue = data.getInt(SEARCH_BY_TEL);
            }
        } catch (Exception e) {
            range = null;
        }
        return range;
    }

}
