/*
 * Search button handler on the comic home screen: it logs a click event under id 436, then opens a
 * LightBrowserActivity on the comic home URL with append, menu mode and slog extras. The slog
 * value comes from the home activity's buildSlogJson.
 */
package com.baidu.searchbox.comic;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class SearchClickListener implements View.OnClickListener {

    final ComicHomeActivity activity;

    SearchClickListener(ComicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event values are type click, from comic and value search, the same shape
        // TabClickTrackListener sends under the same id.
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("type", "click");
        values.put("from", "comic");
        values.put("value", "search");
        UbcStatistics.onEvent("436", values);
        Intent intent = new Intent();
        intent.setClass(activity, LightBrowserActivity.class);
        intent.putExtra("url", ComicHomeActivity.homeUrl);
        intent.putExtra("append", "1");
        intent.putExtra("menumode", "3");

        // add slog
        intent.putExtra("slog", activity.buildSlogJson("search"));

        Utility.startActivitySafely(activity, intent);
    }

}
