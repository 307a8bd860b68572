/*
 * On click, starts a download of the picture at the activity's current index, or shows a failure
 * toast when it has no URL. It then reports a UBC event carrying the URL and the activity's slog.
 */
package com.baidu.searchbox.discovery.picture;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.discovery.picture.utils.PictureEnvUtils;
import com.baidu.searchbox.discovery.picture.utils.PictureItem;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

class LightSaveClickListener implements View.OnClickListener {
    final LightPictureBrowseActivity activity;

    LightSaveClickListener(LightPictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PictureItem pictureItem = activity.pictureInfos.get(activity.currentIndex);
        // A null item yields an empty URL, so it takes the same failure-toast path as an item
        // whose URL is empty.
        String pictureUrl = pictureItem != null ? pictureItem.getUrl() : "";
        if (TextUtils.isEmpty(pictureUrl)) {
            String failText = activity.getResources().getString(R.string.picture_save_fail);
            Toast.makeText(activity, failText, Toast.LENGTH_SHORT).show();
        } else {
            PictureEnvUtils.triggerDownload(activity, pictureUrl);
        }

        // The event is reported whether or not a download was started, so failed saves are logged
        // too; a JSON error only prints its stack trace.
        try {
            JSONObject ubcJson = new JSONObject();
            JSONObject valueJson = new JSONObject();
            valueJson.put("imageURL", pictureUrl);
            valueJson.put("slog", activity.slog);
            ubcJson.put("from", "single");
            ubcJson.put("value", valueJson);
            UbcStatistics.onEvent("404", ubcJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
