/*
 * Receives the imageSearchHasBitmap plugin answer for an image edit request started by
 * ImageEditJSInterface. If the JSON says hasBitmap is true, it adds the key and the image_edit
 * flag to the prepared intent and starts the activity. Otherwise it posts a no-cache toast to the
 * UI thread.
 */
package com.baidu.searchbox.barcode;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class ImageEditResultCallback implements InvokeCallback {

    final ImageEditJSInterface imageEditInterface;
    final Intent intent;
    final String key;

    ImageEditResultCallback(ImageEditJSInterface editInterface, Intent editIntent, String imageKey) {
        imageEditInterface = editInterface;
        intent = editIntent;
        key = imageKey;
    }

    @Override
    public void onResult(int i, String s) {

        JSONObject json;
        boolean has_cache;

        // An empty answer, or JSON without a boolean hasBitmap, is ignored, so the user sees
        // neither a screen nor a toast.
        if (!TextUtils.isEmpty(s)) {
            try {
                json = new JSONObject(s);
                has_cache = json.getBoolean("hasBitmap");
                if (has_cache) {
                    intent.putExtra("key", key);
                    intent.putExtra("image_edit", true);
                    imageEditInterface.mContext.startActivity(intent);
                    StatisticsHelper.onEvent(imageEditInterface.mContext, "016504", key);
                } else {
                    Utility.runOnUiThread(new NoCacheImageRunnable(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
