/*
 * Parses the header block of the last-page JSON into status, title, optional subtitle and count
 * strings. PromptUpdateManager reads them through the getters.
 */
package com.baidu.searchbox.discovery.novel.view.lastpage;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PromptUpdateData extends ParsedModel {
    private String mStatus;
    private String mTitle;
    private String mSubTitle;
    private String num;
    
    @Override
    public boolean parse(JSONObject json) {
        boolean result = false;
        if (null == json) {
            mValid = false;
        } else {
            try {
                // "statue", "title" and "num" are required. getString throws when any of them is
                // missing, so parse returns false and marks the model invalid. Fields read before
                // the failure keep their values.
                mStatus = json.getString("statue");
                mTitle = json.getString("title");
                mSubTitle = json.optString("sub");
                num = json.getString("num");
                // A count that is not all digits becomes "0", while an empty one stays empty.
                if(!TextUtils.isEmpty(num) && !TextUtils.isDigitsOnly(num)) num = "0";
                result = true;
                mValid = true;
            } catch (JSONException e) {
                e.printStackTrace();
                mValid = false;
            }
        }

        return result;
    }
    
    public String getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }
    
    public String getNum() {
        return num;
    }
}
