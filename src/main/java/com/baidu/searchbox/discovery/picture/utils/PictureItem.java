/*
 * A picture entry of URL, referrer, title and description that can round-trip through a JSONObject
 * keyed by the field names.
 */
package com.baidu.searchbox.discovery.picture.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureItem {

    public String mTitle;
    public String mDescription;
    private String mUrl;
    private String mReferrer;

    public PictureItem(String url, String title, String description) {
        // Uses a null referrer.
        this(url, null, title, description);
    }

    public PictureItem(String url, String referrer, String title, String description) {
        mUrl = url;
        mReferrer = referrer;
        mTitle = title;
        mDescription = description;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getReferrer() {
        return mReferrer;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Missing keys read back as empty strings through optString, so a referrer that was null when
     * written comes back as "".
     */
    public static PictureItem fromJson(JSONObject json) {
        // A null object gives null rather than an empty item.
        if (json == null) return null;
        String url = json.optString("mUrl");
        String description = json.optString("mDescription");
        String referrer = json.optString("mReferrer");
        String title = json.optString("mTitle");
        return new PictureItem(url, referrer, title, description);
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value leaves the key out, so null fields are absent from the object.
            json.put("mUrl", mUrl);
            json.put("mDescription", mDescription);
            json.put("mReferrer", mReferrer);
            json.put("mTitle", mTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
