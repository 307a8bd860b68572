/*
 * Handles the webapp part of the net config exchange: it reports the stored light app store
 * version in outgoing data and saves the store URL and version the server sends back.
 * parseResponse turns each XML element into a LightStoreCommand from its name and version
 * attributes and its text. handleResponse then walks the payload items and passes those named
 * ligstore to saveLightStore. saveLightStore writes to NetConfigStore only when the text is a URL.
 * handleResponse returns false in every case.
 */
package com.baidu.searchbox.websiterecommand;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WebappServerCommandListener implements NetConfigStore.ConfigPartHandler {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    @Override
    public void addPostData(Context context, String partName, List<NameValuePair> nameValues,
            HashMap<String, JSONObject> extra) throws JSONException {

        // The version is read under the name saveLightStore writes it with.
        String ligstore_v = NetConfigStore.getString(context, "key_webapp_lightapp_store_v",
                String.valueOf("0"));
        
        // extra must already contain a version object; otherwise get returns null and this line
        // throws NullPointerException. With a stored version of "3",
        // {"webapp_v":{"ligstore_v":"3"}} is added to that object.
        extra.get("version").put("webapp_v",
                new JSONObject().put("ligstore_v", ligstore_v));
    }


  
    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        if (DEBUG) {
            Log.i("WebappServerCommandListener", String.valueOf(response));
        }

        if (response != null) {
            NetData.NetPayload payload = response.getPayload();
            if (payload != null) {
                ArrayList<NetData.ResponseItem> cmds = payload.getItems();
                if (cmds != null) {
                    for (NetData.ResponseItem i : cmds) {
                        // Items of other types, and commands with names other than ligstore, are
                        // ignored.
                        if (i != null && i instanceof LightStoreCommand) {
                            LightStoreCommand command = (LightStoreCommand) i;
                            String name = command.getName();
                            if ("ligstore".equals(name)) {
                                saveLightStore(context, command);
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存轻应用商店地址
     * @param context
     * @param command
     */
    private void saveLightStore(Context context, LightStoreCommand command) {
        if (command != null) {
            String jsonString = command.getJsonString();
            // Non-URL text is dropped, and the stored URL and version keep their earlier values.
            if (Utility.isUrl(jsonString)) {
                NetConfigStore.putString(context, "key_webapp_lightapp_store_url", command.getJsonString());
                NetConfigStore.putString(context, "key_webapp_lightapp_store_v", command.getVersion());

                if (DEBUG) {
                    Log.v("WebappServerCommandListener", "lightstore url:" + command.getJsonString());
                    Log.v("WebappServerCommandListener", "lightstore version:" + command.getVersion());
                }
            }
        }
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String partName, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if (DEBUG) {
            Log.d("WebappServerCommandListener", "parseData executeCommand");
        }

        // Attributes are read with no namespace, and a missing attribute gives null.
        final String name = parser.getAttributeValue(null, "name");
        String version = parser.getAttributeValue(null, "version");
        // nextText reads the element's text and leaves the parser on the end tag; it throws
        // XmlPullParserException if the element has child elements.
        String url = parser.nextText();

        LightStoreCommand lightStoreCommand = new LightStoreCommand();
        lightStoreCommand.setName(name);
        lightStoreCommand.setJsonString(url);
        lightStoreCommand.setVersion(version);
        return lightStoreCommand;
    }
}
