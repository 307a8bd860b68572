/*
 * Network config handler for the text link section. addPostData sends the locally stored version.
 * parseResponse reads one XML item into a pending JSON string and merges the item's attributes
 * into it. handleResponse then compares the server version with the stored one and pushes the
 * result to HomeTextLinkManager. The fields pendingJson, parseFailed and realtjKey carry state
 * from parseResponse to handleResponse, so handleResponse acts on whatever parseResponse stored
 * last. A dismissal key written by TextLinkCloseListener suppresses delivery when it equals the
 * incoming key.
 */
package com.baidu.searchbox.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * HomeTextLinkRequestListener 首页text link
 *
 */
public class HomeTextLinkRequestListener implements NetConfigStore.ConfigPartHandler {

    public static final boolean DEBUG = AppRuntime.DEBUG & true;
    /**
     * An empty value asks listeners to clear the banner. It is null after a malformed data body;
     * parseFailed is set then, so handleResponse sends "" instead.
     */
    private String pendingJson = "";
    /**
     * Reset at the start of each parseResponse call and set on any missing attribute or bad JSON
     * body.
     */
    private boolean parseFailed = false;
    /**
     * Key of the last parsed item; it is null when that item lacked the key attribute.
     */
    private String realtjKey = "";

    @Override
    public void addPostData(Context context, String name, List<NameValuePair> parts,
                  HashMap<String, JSONObject> unstrictArrayContainer) throws JSONException {
        // HTTP请求公共参数部分
        JSONObject version = unstrictArrayContainer.get("version");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext());
        String localVersion = prefs.getString("home_text_link_request_version_sp_key", "");
        version.put("textlink_v", localVersion);
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        if (response != null) {
            NetData.NetPayload payload = response.getPayload();
            if (payload != null) {
                String serverVersion = payload.getVersion();
                if (DEBUG) {
                    Log.i("HomeTextLinkListener", "HomeTextLinkListener server serverVersion " +
                            serverVersion);
                }
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext());
                String localVersion =
                        pref.getString("home_text_link_request_version_sp_key", "");
                if (DEBUG) {
                    Log.i("HomeTextLinkListener", "HomeTextLinkListener local version " + localVersion);
                }
                // 如果版本相同，不做处理
                boolean versionDiff =
                        TextUtils.isEmpty(localVersion) || !TextUtils.equals(localVersion, serverVersion);
                if (versionDiff) {
                    // 如果向服务端请求的新版本未持久化，持久化之
                    if (!TextUtils.isEmpty(serverVersion)) {
                        pref.edit().putString("home_text_link_request_version_sp_key", serverVersion)
                                .commit();
                    }
                    //检测用户是否已关闭此次活动
                    String thisTimeKey =
                            pref.getString("home_text_link_this_time_key_sp_key", null);
                    // TextUtils.equals treats two nulls as equal, so an item with no key attribute
                    // is also skipped when no dismissal is stored.
                    if (TextUtils.equals(realtjKey, thisTimeKey)) {
                        //用户已经叉掉了此次活动，不再显示。
                        if (DEBUG) {
                            Log.i("HomeTextLinkListener", "用户已经叉掉了此次活动，不再显示。");
                        }
                    } else {
                        //使用新版本，清理this time sp.
                        if (thisTimeKey != null) {
                            pref.edit().remove("home_text_link_this_time_key_sp_key").apply();
                        }
                        // A parse failure delivers an empty string, the same signal as a
                        // server-sent empty data body.
                        if (parseFailed) {
                            HomeTextLinkManager.getInstance().notifyData("", true);
                        } else {
                            HomeTextLinkManager.getInstance().notifyData(pendingJson, true);
                            if (DEBUG) {
                                Log.i("HomeTextLinkListener", "refresh yes: " + pendingJson);
                            }
                        }

                    }
                }
            }
        }
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String name, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // The four attributes realtj, key, starttime and endtime are all required; the element
        // text is consumed with nextText only when all four are present.
        String realtj = parser.getAttributeValue(null, "realtj");
        if (DEBUG) {
            Log.d("HomeTextLinkListener", "parseData(realtj==" + realtj + ")");
        }
        String realtjKey = parser.getAttributeValue(null, "key");
        this.realtjKey = realtjKey;
        parseFailed = false;
        if (DEBUG) {
            Log.d("HomeTextLinkListener", "parseData(key==" + realtjKey + ")");
        }

        String startTime = parser.getAttributeValue(null, "starttime");
        if (DEBUG) {
            Log.d("HomeTextLinkListener", "parseData(starttime==" + startTime + ")");
        }
        String endTime = parser.getAttributeValue(null, "endtime");
        if (DEBUG) {
            Log.d("HomeTextLinkListener", "parseData(endtime==" + endTime + ")");
        }

        boolean hasRequriedItem = realtj != null && realtjKey != null && startTime != null && endTime != null;
        if (hasRequriedItem) {
            String json = parser.nextText();
            //如果 json是一个 "" 则进行本地缓存的清理操作
            if (TextUtils.isEmpty(json)) {
                pendingJson = "";
            } else { //下发的为有效数据
                try {
                    // Attribute values overwrite same-named keys from the body. The result is the
                    // flat record that HomeTextLinkItem.parseData reads, whose body must still
                    // supply left_tag, title, subtitle and command.
                    JSONObject jObj = new JSONObject(json);
                    jObj.put("realtj", realtj);
                    jObj.put("realtjkey", realtjKey);
                    jObj.put("starttime", startTime);
                    jObj.put("endtime", endTime);
                    pendingJson = jObj.toString();
                } catch (JSONException e) {
                    if (DEBUG) {
                        Log.v("HomeTextLinkListener", "下发数据data节点有误");
                    }
                    parseFailed = true;
                    pendingJson = null;
                }
            }
        } else {
            if (DEBUG) {
                Log.v("HomeTextLinkListener", "下发数据data_set节点有误");
            }
            // pendingJson keeps its old value here, but parseFailed makes handleResponse send ""
            // instead.
            parseFailed = true;
        }
        // Always returns null; results travel through the fields rather than through a
        // ResponseItem.
        return null;
    }

}
