/*
 * Connects the ad-block whitelist to the NetConfigStore request and response cycle. On each
 * request, addPostData reports the locally stored badblock_v version, which is "0" before any
 * update. parseResponse turns an element whose type attribute is badblock into an
 * AdBlockVersionCommand holding its version attribute and text body. handleResponse then caches
 * each such body as the whitelist JSON and stores its version, so the next request sends the new
 * version.
 */
package com.baidu.browser.abblock;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdBlockCommandListener implements NetConfigStore.ConfigPartHandler {

    private static final boolean DEBUG = AppRuntime.DEBUG & true;

    @Override
    public void addPostData(Context context, String fromWhere, List<NameValuePair> list, HashMap<String, JSONObject> jsonExtraData) throws JSONException {
        // Expects the caller to have put a "version" object into jsonExtraData; the value is added
        // to that object rather than returned.
        JSONObject versionObj = jsonExtraData.get("version");
        String badblockV = NetConfigStore.getConfigValue(context, "badblock_v", "0");
        versionObj.put("badblock_v", badblockV);
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse response) {
        if(response != null){
            NetData.NetPayload payload = response.getPayload();
            if(payload != null){
                ArrayList<NetData.ResponseItem> cmdList = payload.getItems();
                if(cmdList != null){
                    for(NetData.ResponseItem item : cmdList){
                        if(item instanceof AdBlockVersionCommand){
                            AdBlockVersionCommand cmd = (AdBlockVersionCommand) item;
                            if(DEBUG){
                                Log.d("AdBlockCommandListener", "version = " + cmd.mVersion + ", content = " + cmd.mContent);
                            }
                            AdBlockManager.saveWhiteListJson(context, cmd.mContent);
                            // The content is cached before the version is stored, so the version
                            // sent on later requests matches content written by this loop.
                            NetConfigStore.setConfigValue(context, "badblock_v", cmd.mVersion);
                        }
                    }
                }
            }
        }
        // Returns false whether or not any command was applied.
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String fromWhere, XmlPullParser parser) throws IOException, XmlPullParserException {
        AdBlockVersionCommand cmd = null;
        String type = parser.getAttributeValue(null, "type");
        if(TextUtils.equals(type, "badblock")){
            String version = parser.getAttributeValue(null, "version");
            // nextText reads the element's text and leaves the parser on the element's end tag.
            String content = parser.nextText();
            cmd = new AdBlockVersionCommand(version, content);
            if(DEBUG){
                Log.d("AdBlockCommandListener", "type = " + type + " version = " + version + " content = " + content);
            }
        }
        // Stays null for any type attribute other than badblock.
        return cmd;
    }

    /**
     * Carries one badblock response: mVersion becomes the stored badblock_v and mContent is the
     * whitelist JSON that AdBlockManager parses later.
     */
    public static final class AdBlockVersionCommand implements NetData.ResponseItem{

        private String mVersion;
        private String mContent;

        public AdBlockVersionCommand(String version, String content){
            mVersion = version;
            mContent = content;
        }
    }
}
