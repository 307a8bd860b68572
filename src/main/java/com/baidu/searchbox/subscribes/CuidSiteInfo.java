/*
 * Models one subscribed site record built from server JSON, on top of the shared fields of
 * AbstractSiteInfo. fromJsonObject and fromJsonArray are null-guarding entry points that both
 * funnel into parseJsonObject. That method reads every field leniently but rejects records without
 * an id, title or icon. Each instance is tagged with the BAIDUCUID_CATE category ordinal, both in
 * the constructor and again while parsing, and the remaining accessors just hold parsed values.
 */
package com.baidu.searchbox.subscribes;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CuidSiteInfo extends AbstractSiteInfo {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private int badgeType;
    private int display;
    private int mClassType;
    private int mStatus;
    private String mTime;
    /**
     * Holds has_leaf from the server; it stays 0 when the key is absent or the object is built
     * without parsing.
     */
    private int hasLeaf = 0;
    
    public CuidSiteInfo() {
        setCategory(AbstractSiteInfo.Category.BAIDUCUID_CATE.ordinal());
    }
        
    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }   
    
    public int getHasLeaf() {
        return hasLeaf;
    }

    public void setHasLeaf(int hasLeaf) {
        this.hasLeaf = hasLeaf;
    }
        
    /**
     * Guards against null so parseJsonObject, which dereferences its argument, is only reached
     * with a real object; the result is still null when that record is rejected.
     */
    public static CuidSiteInfo fromJsonObject(JSONObject jSONObject) {
        CuidSiteInfo result = null;
        if (jSONObject == null) {
            result = null;
        } else {
            result = parseJsonObject(jSONObject);
        }
        return result;
    }
    
    /**
     * Returns null for a null or empty array, but a list that may be empty when every element is
     * rejected. An element that is not a JSON object is logged and skipped without stopping the
     * loop.
     */
    public static List<CuidSiteInfo> fromJsonArray(JSONArray jSONArray) {
        List<CuidSiteInfo> infos = null;
        if (jSONArray != null && jSONArray.length() != 0) {
            infos = new ArrayList<CuidSiteInfo>();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    CuidSiteInfo siteInfo = parseJsonObject(jSONArray.getJSONObject(i));
                    if (siteInfo != null) {
                        infos.add(siteInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return infos;
    }
    
    public static CuidSiteInfo parseJsonObject(JSONObject item) {
        CuidSiteInfo result = null;
        boolean subscription = false;
        int hasLeaf = 0;
        int display = 0;
        int badgeType = 0;
        int status = 0;
        String title = "";
        String icon = "";
        String link = "";
        String time = "";
        String des = "";
        String desShort = "";
        String appType = "";
        int classType = 0;
        // optString and optInt fall back to an empty string and 0, so every field except id is
        // optional at this stage; a missing name or icon then fails the emptiness check below.
        title = item.optString("name");
        icon = item.optString("icon");
        link = item.optString("url");
        // Only the value 1 enables messages; 0, 2 or an absent key all give false.
        subscription = item.optInt("msg_setting") == 1;
        hasLeaf = item.optInt("has_leaf");
        display = item.optInt("display");
        badgeType = item.optInt("badge_type");
        status = item.optInt("status");
        time = item.optString("mtime");
        des = item.optString("description");
        desShort = item.optString("description_short");
        appType = item.optString("app_type");
        classType = item.optInt("pa_classtype");
        try {
            // getString throws JSONException when id is absent, which leaves result null. A
            // present but empty id, or an empty name or icon, is rejected by the check below
            // instead.
            String id = item.getString("id");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(icon)) {
                result = null;
            } else {
                result = new CuidSiteInfo();
                result.setAppId(id);
                result.setTitle(title);
                result.setIconUrl(icon);
                result.setLinkUrl(link);
                result.setMessageEnabled(subscription);
                result.setHasLeaf(hasLeaf);
                result.setDisplay(display);
                result.setBadgeType(badgeType);
                result.setStatus(status);
                result.setTime(time);
                result.setCategory(AbstractSiteInfo.Category.BAIDUCUID_CATE.ordinal());
                result.setDescription(des);
                result.setShortDescription(desShort);
                result.setAppType(appType);
                result.setClassType(classType);
            }
        } catch (final JSONException e) {
            if (DEBUG) {
                Log.e("CuidSiteInfo", "the baidusiteItem id is null or is not integer");
            }
        }
        return result;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
    
    public boolean isValid() {
        return true;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setBadgeType(int type) {
        badgeType = type;
    }

    public void setClassType(int classType) {
        mClassType = classType;
    }

    public int getClassType() {
        return mClassType;
    }    
}
