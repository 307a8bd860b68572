/*
 * Handles the reply to a single-bundle check by passing data.item to the owning SingleCheckTask's
 * parseUpdateItem.
 */
package com.baidu.searchbox.reactnative.bundles.update;

import android.text.TextUtils;

import com.baidu.searchbox.http.callback.StringResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SingleCheckCallback extends StringResponseCallback {

    final SingleCheckTask task;
    
    @Override
    public void onFail(Exception exception) {
    }
    
    SingleCheckCallback(SingleCheckTask task) {
        this.task = task;
    }

    /**
     * Acts only when errno is the string "0" and data.item is a JSON object; unparsable JSON is
     * caught and printed, so a bad reply changes nothing.
     */
    @Override
    public void onSuccess(String response, int statusCode) {
        try {
            JSONObject json = new JSONObject(response);
            String errno = json.optString("errno");
            if (TextUtils.equals(errno, "0")) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONObject item = data.optJSONObject("item");
                    if (item != null) {
                        task.parseUpdateItem(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
