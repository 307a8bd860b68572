/*
 * Handles the reply to the list update check by passing each object in data.items, in array order,
 * to the owning ListCheckTask's parseUpdateItem.
 */
package com.baidu.searchbox.reactnative.bundles.update;

import android.text.TextUtils;

import com.baidu.searchbox.http.callback.StringResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListCheckCallback extends StringResponseCallback {
    
    final ListCheckTask task;

    @Override
    public void onFail(Exception exception) {
    }

    ListCheckCallback(ListCheckTask task) {
        this.task = task;
    }
    
    /**
     * Items are handled only when errno is the string "0"; a missing data object, an empty items
     * array and non-object entries are skipped quietly, and malformed JSON is caught and printed,
     * so no item runs.
     */
    @Override
    public void onSuccess(String response, int statusCode) {
        
        try {
            
            JSONObject json = new JSONObject(response);
            String errno = json.optString("errno");
            if (TextUtils.equals(errno, "0")) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray items = data.optJSONArray("items");
                    if (items != null && items.length() != 0) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item != null) {
                                task.parseUpdateItem(item);
                            }
                        }
                    }
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
