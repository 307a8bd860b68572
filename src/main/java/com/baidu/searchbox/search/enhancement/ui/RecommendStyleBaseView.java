/*
 * Base for the recommend-word views: bindData stores the word lists and controller and fetches the
 * recommend info, and searchWithSuggestion turns a tapped word into a search launch. A word is
 * normally a JSON string whose "sug" value is searched, or its "search_sug" value when that is
 * present; a word that is not JSON is searched as it is. Subclasses override bindData or
 * updateUIForNight, which does nothing here.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.enhancement.EnhancementMenuData;
import com.baidu.searchbox.search.enhancement.b.RecommendGuideView;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendStyleBaseView extends LinearLayout {
    protected RecommendGuideView controller;
    public List<List<String>> wordLists;
    public  EnhancementMenuData recommendInfo;
    private String mQuery;
    public RecommendStyleBaseView(Context context) {
        super(context);
    }

    public RecommendStyleBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecommendStyleBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindData(List<List<String>> wordLists, RecommendGuideView controller) {
        this.wordLists = wordLists;
        this.controller = controller;
        // The controller must be non-null; recommendInfo comes from it and later supplies the
        // referer URL for searches.
        recommendInfo = this.controller.getRecommendWord();
    }

    public void updateUIForNight(boolean isNight) {

    }

    public void searchWithSuggestion(String info, int position) {
        // searches the raw info when it is not valid JSON
        String rec = info;
        if (!TextUtils.isEmpty(info)) {
            // set close action before starting the search
            controller.setCloseAction(1);

            HashMap<String, String> ext = new HashMap<>();
            // The position is recorded as "kpr_" plus the 1-based index, for example "kpr_3" for
            // the third word.
            ext.put("sa", "kpr_" + position);
            try {
                JSONObject obj = new JSONObject(info);
                mQuery = obj.optString("sug");
                // A "from" value is sent both raw and wrapped as {"ofrom": from} under "pu"; when
                // it is absent or JSON null, both entries are skipped.
                if((!obj.isNull("from"))){
                    String from = obj.optString("from");
                    JSONObject src = new JSONObject();
                    try {
                        src.put("ofrom", from);
                        ext.put("pu", src.toString());
                        ext.put("from", from);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                rec = obj.optString("sug");
                // search_sug overrides sug for the search text only, while mQuery keeps sug. If
                // neither key exists, optString makes rec an empty string and the search still
                // launches with it.
                if(!obj.isNull("search_sug")){
                    rec = obj.optString("search_sug");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> header = new HashMap<>();
            // recommendInfo must have been set by bindData before any search, because its URL
            // becomes the referer header.
            header.put("referer", recommendInfo.getUrl());
            SearchManager.launchSearch(getContext(), rec, "qwbox_kf_auto", true, ext, header);
            // The statistics event records the searched text, not the raw JSON.
            StatisticsHelper.onEvent(getContext(),"016905", rec);
        }
    }
}
