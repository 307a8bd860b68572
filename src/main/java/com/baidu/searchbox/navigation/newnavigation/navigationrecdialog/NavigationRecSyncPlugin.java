/*
 * Plugs recommendation data into the config sync cycle. addPostData sends the stored navadd_v
 * version. parseResponse captures the raw text of a navadd element into pendingJson and returns an
 * empty NavigationRecData marker. For that marker, handleResponse parses pendingJson into it and
 * hands it to RecDialogManager when the payload version differs from the stored one; it reads what
 * parseResponse left, so parsing must come first.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.DefaultConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NavigationRecSyncPlugin implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = AppRuntime.DEBUG & true;

    private String pendingJson;
    private String uid;

    @Override public void addPostData(Context context, String key, List<NameValuePair> params,
                            HashMap<String, JSONObject> postDatas) throws JSONException {
        uid = AccountUidProvider.getUid(context);

        // Falls back to "0" when no version has been stored yet.
        String latestVersion = DefaultConfig.getInstance().getString("navadd_v", "0");
        JSONObject versionObject = postDatas.get("version");
        // Requires the caller to have placed a "version" object in postDatas already; navadd_v is
        // added into it.
        versionObject.put("navadd_v", latestVersion);
    }

    @Override public boolean handleResponse(Context context, NetResponse netResponse) {
        if (netResponse != null) {
            NetPayload payload = netResponse.getPayload();
            String newVersion = payload.getVersion();

            List<ResponseItem> responses = payload.getItems();
            if (responses != null && !responses.isEmpty()) {
                for (ResponseItem item : responses) {
                    if (item instanceof NavigationRecData) {
                        String currentVersion =
                                DefaultConfig.getInstance().getString("navadd_v", "0");

                        // Equal versions, for example a stored "5" and a payload "5", make the
                        // method return true at once without parsing.
                        if (!TextUtils.equals(newVersion, currentVersion)) {
                            NavigationRecData result = (NavigationRecData)item;
                            try {
                                // The marker item carries no data of its own; its content comes
                                // from the text parseResponse kept in pendingJson.
                                JSONObject data = new JSONObject(pendingJson);
                                result.mDescription = data.optString("desc");
                                JSONArray array = data.optJSONArray("items");
                                if (array != null && array.length() > 0) {
                                    result.items = NavigationRecData.parseItems(array);
                                }
                                saveNavigationData(context, result, newVersion);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // After an item is handled the loop moves on, and if no later item
                            // matches, the method falls through to return false.
                            continue;
                        }

                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public ResponseItem parseResponse(Context context, String key, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if (parser != null && TextUtils.equals(key, "navadd")) {
            // nextText reads the element's text content, which is parsed later as a JSON object
            // with desc and items.
            String data = parser.nextText();

            // Empty text returns null, so no marker reaches handleResponse and pendingJson keeps
            // its earlier value.
            if (!TextUtils.isEmpty(data)) {
                pendingJson = data;
                return new NavigationRecData();
            }
        }
        return null;
    }

    public void saveNavigationData(Context context, NavigationRecData data, String version) {
        RecDialogManager manager = RecDialogManager.getInstance(context);
        boolean pending = manager.tryShow(data, version);
        // When tryShow returns false the manager singleton is released; when it returns true the
        // singleton is kept.
        if (!pending) {
            RecDialogManager.releaseInstance();
        }
    }
}
