/*
 * Starts a search for a given key and logs it. startSearchFromIntent reads the search_source
 * extra, runs SearchManager.startSearch with the current searchable type, removes that extra, then
 * logs statistics event 011709 with the key and source.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.database.SearchCategoryControl;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public class VoiceSearchLauncher implements View.OnClickListener {
    private static final boolean DEBUG = AppRuntime.DEBUG;

    public static void startSearchFromIntent(Context context, Intent intent, String key, String[] requestFrom, boolean fromVoice, boolean autoSearch, String sid) {
        String source = intent.getStringExtra("search_source");
        // Without the extra, the source defaults to app_mainbox_voice.
        if (source == null) {
            source = "app_mainbox_voice";
        }
        SearchManager.startSearch(context, key, SearchCategoryControl.SearchableType.getSearchableType(context), requestFrom, fromVoice, source, autoSearch, sid);
        // Removed after the search, so a later search with this same intent object falls back to
        // the default source.
        intent.removeExtra("search_source");
        List<String> params = new ArrayList();
        params.add(key);
        params.add(source);
        StatisticsHelper.onEventWithValues(context.getApplicationContext(), "011709", params);
    }

    /**
     * Clicks do nothing.
     */
    public void onClick(View view) {
    }
}
