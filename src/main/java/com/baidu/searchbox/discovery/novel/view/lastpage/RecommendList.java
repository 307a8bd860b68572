/*
 * Parses the rec section into a title and the books that parsed successfully, for
 * RecommendViewBinder to show.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 "rec":{
     "name":"",
     "list":[
         {"gid":"","bookname":"","url":"",...},
         ...
 ]},
 */
class RecommendList extends ParsedModel {
    private String mTitle;
    private List<RecommendBook> mItems = new ArrayList<RecommendBook>();

    public boolean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            mValid = false;
        } else {
            try {
                // Both name and list are required. A missing one throws and marks the list
                // invalid, even if some books were already added.
                mTitle = jsonObject.getString("name");
                JSONArray recArr = jsonObject.getJSONArray("list");

                for(int i=0; i<recArr.length(); i++) {
                    JSONObject book = recArr.getJSONObject(i);
                    RecommendBook data = new RecommendBook();
                    // Books that fail to parse are skipped. For example, four entries with one
                    // empty bookname give a length of 3.
                    if(data.parse(book)) {
                        mItems.add(data);
                    }
                }
                mValid = true;
                return mValid;
            } catch (JSONException e) {
                e.printStackTrace();
                mValid = false;
            }
        }
        return false;
    }

    public String getTitle() {
        return mTitle;
    }

    public int length() {
        return mItems.size();
    }

    public RecommendBook getItem (int position) {
        // Positions at or beyond length() give null.
        if (position < mItems.size()) {
            return mItems.get(position);
        } else {
            return null;
        }
    }
}
