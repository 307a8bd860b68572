/*
 * Connects wallet tips to a grabber request. It adds the stored tips version to outgoing post data
 * and turns a response part tagged walletrp into tips stored through WalletTipsPrefs.
 * createResponse only wraps the raw JSON and the version. handleResponse parses them later and
 * saves type, text, start time, end time and version in one call. Missing fields become empty
 * strings or 0.
 */
package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetData.ResponseItem;
import com.baidu.searchbox.net.GrabberRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletTipsGrabberListener implements GrabberRequest.GrabberListener {
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    
    @Override
    public void addPostData(Context context, JSONObject json) throws JSONException {
        if (DEBUG) {
            Log.d("WalletTipsGrabberListener", "addPostData(Context, JSONObject), json=" + json);
        }
        // If this is null, JSONObject.put removes the walletrp_v key rather than sending it.
        String walletrp_v = WalletTipsPrefs.getWalletRpVersion(context);
        // 添加版本号字段
        json.put("walletrp_v", walletrp_v);
    }

    @Override
    public boolean handleResponse(Context context, ResponseItem item) {
        // Only items built by createResponse are handled. Tips are stored only when their JSON parses,
        // and only then does this return true.
        if (item instanceof WalletTipsInfo) {
            WalletTipsInfo tipsInfo = (WalletTipsInfo) item;
            if (tipsInfo.parseJson()) {
                WalletTipsPrefs.saveTips(context, tipsInfo.mType, 
                      tipsInfo.mText, tipsInfo.mStartTime, tipsInfo.endTime, tipsInfo.mVersion);
                return true;
            }
        }
        return false;
    }

    @Override
    public ResponseItem createResponse(String tag, String version, String jsonString) {
        // A null tag or any tag other than walletrp gives null, so no item is created for that
        // part.
        if (TextUtils.equals(tag, "walletrp")) {
            return new WalletTipsInfo(version, jsonString);
        }
        return null;
    }
    
    static class WalletTipsInfo implements ResponseItem {
//        {\"type\":\"tips\",\"text\":\"tips_text\",\"start_time\":\"timestamp\",\"end_time\":\"timestamp\"}
        private String mType;
        private String mText;
        private long mStartTime;
        private long endTime;

        private String mVersion;
        private String jsonString;
        
        /**
         * Only the raw JSON and version are kept, and the other fields stay unset until parseJson
         * runs.
         */
        public WalletTipsInfo(String version, String jsonString) {
            this.mVersion = version;
            this.jsonString = jsonString;
        }
        
        public boolean parseJson() {
            try {
                JSONObject obj = new JSONObject(jsonString);
                mType = obj.has("type") ? obj.getString("type") : "";
                mText = obj.has("text") ? obj.getString("text") : "";
                // Times arrive as strings. For example, "1400000000" gives 1400000000L, while an
                // absent key or non-numeric text gives 0 through parseLong.
                mStartTime = parseLong(obj.has("start_time") ? obj.getString("start_time") : "");
                endTime = parseLong(obj.has("end_time") ? obj.getString("end_time") : "");
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    
    /**
     * Returns 0 for null, empty or unparsable text. It also returns 0 for values outside the long
     * range, because parseLong throws on overflow.
     */
    private static long parseLong(String str) {
        try {
            if (!TextUtils.isEmpty(str)) { 
                return Long.parseLong(str);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
