/*
 * Carries a one-shot transfer of video history titles through the network config exchange.
 * addPostData builds the request part: up to ten titles of the newest non-local records, or an
 * empty list once the execute flag reads true. When the reply comes back, parseResponse turns each
 * element's type attribute and JSON-array text into an OldVideoHistoryResponseItem. handleResponse
 * then passes every ovdata list to an OldVideoHistoryImportTask run through TaskScheduler, which
 * writes the entries into the history table.
 */
package com.baidu.searchbox.video.history;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.util.PreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OldVideoHistoryMigrator implements NetConfigStore.ConfigPartHandler {
    static final boolean DEBUG = SearchBoxApp.DEBUG;
    Comparator<VideoPlayHistoryItemInfo> comparator = new VideoHistoryDescComparator(this);

    @Override
    public void addPostData(Context context, String configKey, List<NameValuePair> params,
            HashMap<String, JSONObject> callBackData) throws JSONException {
        boolean isExecuted  = QuickConfig.getInstance().getBoolean
                    ("old_video_history_execute", false);
        ArrayList<VideoPlayHistoryItemInfo> items =
                VideoPlayHistoryDBControl.getInstance
                        (context).getAllRecords();
        items = VideoPlayHistoryManager.dedupeByTitle(items);
        // dedupeByTitle returns items in HashMap order. Sorting afterwards puts the newest
        // plays first before the cut to 10.
        Collections.sort(items, comparator);
        // The caller must supply a "data" object in callBackData, because the result is put into
        // it under mig.ovdata.
        JSONObject dataJson = callBackData.get("data");
        JSONArray postData = new JSONArray();
        // Caps the list at ten: 25 deduplicated records send the first 10 after sorting, 3 records
        // send all 3, and no records send an empty array.
        int count = Math.min(items.size(),10);
        for(int i = 0 ;i < count;i++){
            JSONObject postItemData = new JSONObject();
            postItemData.put("title",items.get(i).getTitle());
            postData.put(postItemData);
        }
        JSONObject mig = new JSONObject();
        // Once the flag is true an empty array is sent, although the titles above are still read
        // and sorted.
        mig.put("ovdata",isExecuted?new JSONArray():postData);
        dataJson.put("mig",mig);
        // The flag is written as true on every call, whether or not any titles were sent.
        PreferenceUtils.setBoolean("old_video_history_execute",true);
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse resp) {
        ArrayList<NetData.ResponseItem> arrayList = resp
                .getDataSet().getResponseItems();
            // Each response item is cast to OldVideoHistoryResponseItem, so this relies on
            // parseResponse below having produced every item in the set.
            for (NetData.ResponseItem item : arrayList) {
                OldVideoHistoryResponseItem respItem = (OldVideoHistoryResponseItem) item;
                // Items is null when the text was empty, missing or not a valid JSON array, so
                // such replies start no import.
                if (TextUtils.equals(respItem.getType(), "ovdata") && respItem.getItems() != null) {
                    ArrayList<JSONObject> jsonArray = respItem.getItems();
                    TaskScheduler.executeTask(new OldVideoHistoryImportTask(this,jsonArray,context),
                            "update_video_data");
                }
            }
        // Reports false to the caller after any imports have been handed to the scheduler.
        return false;
    }

    /**
     * Holds one parsed reply element: its type attribute and, for ovdata, the JSON objects taken
     * from its text.
     */
    public static class OldVideoHistoryResponseItem implements NetData.ResponseItem {
        private String mType;
        private ArrayList<JSONObject> items;

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public ArrayList<JSONObject> getItems() {
            return items;
        }

        public void setItems(ArrayList<JSONObject> items) {
            this.items = items;
        }
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String identifier, XmlPullParser parser) {
        OldVideoHistoryResponseItem oldVideoHistoryResponseItem = new OldVideoHistoryResponseItem();
        String type = parser.getAttributeValue(null, "type");
        oldVideoHistoryResponseItem.setType(type);
        String text = null;
        try {
            // nextText consumes the element's text; on a parse or IO error text stays null and the
            // item is returned with no entries.
            text = parser.nextText();
        } catch (XmlPullParserException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals(type, "ovdata")) {
            if (!TextUtils.isEmpty(text)) {
                try {
                    JSONArray jsonArray = new JSONArray(text);
                    int length = jsonArray.length();
                    ArrayList<JSONObject> items = new ArrayList<JSONObject>();
                    for (int i = 0; i < length; i++) {
                        items.add(jsonArray.getJSONObject(i));
                        if (DEBUG) {
                            Log.d("VideoOldHistoryDataListener", "parse data : " + jsonArray
                                    .getJSONObject(i).toString());
                        }
                    }
                    // Items are set only after the whole array has parsed, so a bad entry at any
                    // index leaves the item with none rather than a partial list.
                    oldVideoHistoryResponseItem.setItems(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return oldVideoHistoryResponseItem;
    }

}
