/*
 * Syncs three server-pushed payloads, the cloud regex, the match regex and the load-js rules, each
 * tagged with a version. addPostData reports the locally stored versions in the request.
 * parseResponse turns each response element into a CloudConfigItem holding one payload and its
 * version. handleResponse stores a payload only when its version differs from the stored one, and
 * records the new version only after the payload is saved. Versions live in NetConfigStore under
 * "cloud_reg_v", "client_matchreg" and "client_func"; the payloads go to shared preferences or
 * H5TimingConfig.
 */
package com.baidu.searchbox.barcode.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.browser.framework.H5TimingConfig;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.util.ByteCodec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles the cloud regex, match regex and load-js parts of the network configuration.
 */
public class CloudConfigHandler implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * Writes the cloud regex to default shared preferences under "BAIDU_CLOUD_REG" using commit,
     * which writes synchronously and returns whether the write succeeded. handleResponse uses that
     * result to decide whether to record the version.
     */
    public static boolean setCloudReg(final Context context,
                                      final String data) {
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext())
                .edit();
        editor.putString("BAIDU_CLOUD_REG", data);
        return editor.commit();
    }

    @Override
    public void addPostData(Context context, String configName,
                          List<NameValuePair> nvps, HashMap<String, JSONObject> extParamsMap)
            throws JSONException {
        // A version not yet stored is reported as "0".
        final String cloudVersion = NetConfigStore.getConfigValue(context,
                "cloud_reg_v", "0");

        final String loadJsVersion = NetConfigStore.getConfigValue(context,
                "client_func", "0");

        final String matchRegVersion = NetConfigStore.getConfigValue(context,
                "client_matchreg", "0");

        // code_v: cloud_v, loadjs_v ,speed_v
        // cloud_v cloud_reg_v
        // loadjs_v client_func
        // speed_v client_matchreg
        final JSONObject systemParams = extParamsMap.get("version");
        // extParamsMap must already hold a "version" object, because the put below needs it. For
        // example, a stored cloud_reg_v of "5" and nothing else gives code_v
        // {"cloud_v":"5","loadjs_v":"0","speed_v":"0"}.
        final JSONObject json = new JSONObject();
        json.put("cloud_v", cloudVersion);
        json.put("loadjs_v", loadJsVersion);
        json.put("speed_v", matchRegVersion);
        systemParams.put("code_v", json);
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse data) {
        // Each item is cast to CloudConfigItem, so only items made by this handler's parseResponse
        // are expected.
        for (NetData.ResponseItem item : data.getData().getResponseItems()) {
            final CloudConfigItem cloudConfigItem = (CloudConfigItem) item;
            // The else-if chain applies at most one payload per item, and an item from
            // parseResponse carries only one. The stored version defaults to "" here, unlike "0"
            // in addPostData. For example, with cloud_reg_v stored as "3" and an item of version
            // "4" with a non-empty regex, the regex is committed and "4" is stored; a later item
            // with "4" is skipped.
            if (!TextUtils.isEmpty(cloudConfigItem.getCloudReg())
                    && !TextUtils.isEmpty(cloudConfigItem.getCloudRegVersion())
                    && !TextUtils.equals(
                    cloudConfigItem.getCloudRegVersion(),
                    NetConfigStore.getConfigValue(context.getApplicationContext(),
                            "cloud_reg_v", ""))) {
                // The version is recorded only after a successful write. After a failed write the
                // old version remains, and the same payload is applied again on the next response.
                if (setCloudReg(context, cloudConfigItem.getCloudReg())) {
                    NetConfigStore.setConfigValue(context,
                            "cloud_reg_v",
                            cloudConfigItem.getCloudRegVersion());
                }
            } else if ((!TextUtils.isEmpty(cloudConfigItem.getMatchReg()))
                    && !TextUtils.isEmpty(cloudConfigItem.getMatchRegVersion())
                    && !TextUtils.equals(
                    cloudConfigItem.getMatchRegVersion(),
                    NetConfigStore.getConfigValue(context.getApplicationContext(),
                            "client_matchreg", ""))) {
                if (H5TimingConfig.setMatchRegex(context, cloudConfigItem.getMatchReg())) {
                    NetConfigStore.setConfigValue(context,
                            "client_matchreg", cloudConfigItem.getMatchRegVersion());
                }
            } else if ((!TextUtils.isEmpty(cloudConfigItem.getLoadJs()))
                    && !TextUtils.isEmpty(cloudConfigItem.getLoadJsVersion())
                    && !TextUtils.equals(
                    cloudConfigItem.getLoadJsVersion(),
                    NetConfigStore.getConfigValue(context.getApplicationContext(),
                            "client_func", ""))) {
                if (H5TimingConfig.setFunctionRegex(context, cloudConfigItem.getLoadJs())) {
                    NetConfigStore.setConfigValue(context,
                            "client_func", cloudConfigItem.getLoadJsVersion());
                }
            }
        }

        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String configName,
                                          XmlPullParser parser) throws UnsupportedEncodingException {
        final CloudConfigItem item = new CloudConfigItem();
        // A missing attribute gives null. A null name matches no branch below, so the item stays
        // empty and handleResponse ignores it.
        final String name = parser.getAttributeValue(null, "name");
        final String version = parser.getAttributeValue(null, "version");

        String text = null;
        // A parse or read error leaves text null, which produces an item with a null payload that
        // handleResponse skips.
        try {
            text = parser.nextText();
        } catch (XmlPullParserException exception) {
            if (DEBUG) {
                exception.printStackTrace();
            }
        } catch (IOException exception) {
            if (DEBUG) {
                exception.printStackTrace();
            }
        }
        // Decode the element text
        if (!TextUtils.isEmpty(text)) {
            // If ByteCodec.decode rejects the text, encode stays null and the raw text is kept.
            // Otherwise the decoded bytes are read as UTF-8, and that charset lookup is what can
            // throw UnsupportedEncodingException.
            byte[] encode = null;
            try {
                encode = ByteCodec.decode(text, 0);
            } catch (IllegalArgumentException exception) {
                if (DEBUG) {
                    exception.printStackTrace();
                }
            }
            if (encode != null) {
                text = new String(encode, "utf8");
            }
        }

        // The name "cloud" maps to the cloud regex, "loadjs" to the load-js rules and "speed" to
        // the match regex, matching the cloud_v, loadjs_v and speed_v keys in addPostData.
        if (TextUtils.equals(name, "cloud")) {
            item.setCloudReg(text);
            item.setCloudRegVersion(version);
        } else if (TextUtils.equals(name, "loadjs")) {
            item.setLoadJs(text);
            item.setLoadJsVersion(version);
        } else if (TextUtils.equals(name, "speed")) {
            item.setMatchReg(text);
            item.setMatchRegVersion(version);
        }

        return item;
    }

    /**
     * Each parsed item fills one payload and version pair; the other fields stay null.
     */
    public static class CloudConfigItem implements NetData.ResponseItem {
        private String cloudReg;
        private String matchReg;
        private String cloudRegVersion;
        private String loadJs;
        private String loadJsVersion;
        private String matchRegVersion;

        public String getLoadJs() {
            return loadJs;
        }

        public void setLoadJs(String jsreg) {
            this.loadJs = jsreg;
        }

        public String getLoadJsVersion() {
            return loadJsVersion;
        }

        public void setLoadJsVersion(String jsregVer) {
            this.loadJsVersion = jsregVer;
        }

        public String getMatchReg() {
            return matchReg;
        }

        public void setMatchReg(String jsreg) {
            this.matchReg = jsreg;
        }

        public String getMatchRegVersion() {
            return matchRegVersion;
        }

        public void setMatchRegVersion(String jsregVer) {
            this.matchRegVersion = jsregVer;
        }

        public String getCloudRegVersion() {
            return cloudRegVersion;
        }

        public void setCloudRegVersion(String cloudRegVersion) {
            // Only the cloud version turns null into "". handleResponse treats null and "" alike
            // through TextUtils.isEmpty, so a missing version still blocks storing.
            if (cloudRegVersion == null) {
                cloudRegVersion = "";
            }
            this.cloudRegVersion = cloudRegVersion;
        }

        public String getCloudReg() {
            return cloudReg;
        }

        public void setCloudReg(String cloudReg) {
            this.cloudReg = cloudReg;
        }
    }
}
