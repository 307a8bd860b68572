/*
 * Supplies the url used by the menu's favor action. It reads the activity's favor options JSON
 * when present and otherwise takes the page url.
 */
package com.baidu.searchbox.lightbrowser;

import android.text.TextUtils;

import com.baidu.browser.menu.EmptyMenuCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FavorUrlProvider extends EmptyMenuCallback {

    final BottomToolBarActivity activity;

    FavorUrlProvider(BottomToolBarActivity activity) {
        this.activity = activity;
    }

    /**
     * Prefers the favor options' "ukey", then "linkUrl"; without options falls back to the page url.
     */
    @Override
    public String getUrl() {
        try {
            String str = "";
            // With options present, the result comes only from the JSON. If both keys are missing,
            // the result is an empty string, not the page url.
            if (!TextUtils.isEmpty(this.activity.mFavorOptionsData)) {
                JSONObject jsonObject = new JSONObject(this.activity.mFavorOptionsData);
                str = jsonObject.optString("ukey", "");
                if (TextUtils.isEmpty(str)) {
                    str = jsonObject.optString("linkUrl", "");
                }
            } else if (TextUtils.isEmpty(str)) {
                return this.activity.getUrl();
            } else {
                return str;
            }
            return str;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
