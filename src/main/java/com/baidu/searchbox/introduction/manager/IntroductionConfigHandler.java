/*
 * Plugs the introduction feature into NetConfigStore's config exchange. addPostData reports the
 * stored guide version, and parseResponse turns the element's text into an IntroductionGroupData.
 * handleResponse then stores the new version, saves the first parsed item through
 * IntroductionDataCache and asks IntroductionMaskManager to schedule a show. The "guide_version"
 * preference links each request to the last response that was accepted.
 */
package com.baidu.searchbox.introduction.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.template.IntroductionGroupData;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IntroductionConfigHandler implements NetConfigStore.ConfigPartHandler {
    private static final boolean DEBUG = SearchBoxApp.DEBUG;

    @Override
    public void addPostData(Context context, String str, List<NameValuePair> list, HashMap<String, JSONObject> hashMap) throws JSONException {
        // Expects the map to already hold a "version" object; it falls back to an empty string
        // when no version has been stored.
        hashMap.get("version").put("guide_v", NetConfigStore.getString(context, "guide_version", ""));
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse netResponse) {
        if (DEBUG) {
            Log.d("IntroductionListener", "IntroductionListener executeCommand " + netResponse.toString());
        }
        if (netResponse != null) {
 NetData.NetPayload payload = netResponse.getPayload();
            if (payload != null) {
 ArrayList<NetData.ResponseItem> items = payload.getItems();
                if (items == null || items.isEmpty()) {
                    return false;
                }
                // The version is stored before the first item is checked, so a null first item
                // still records the new version.
                NetConfigStore.putString(context, "guide_version", payload.getVersion());
 // Only the first item is used; it is the object parseResponse returned, cast back to its concrete
 // type.
 IntroductionGroupData introductionGroupData = (IntroductionGroupData) items.get(0);
                if (introductionGroupData == null) {
                    return false;
                }
                IntroductionDataCache.getInstance().save(introductionGroupData);
                IntroductionMaskManager.getInstance().scheduleShow();
                return true;
            }
        }
        return false;
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String str, XmlPullParser xmlPullParser) {
 IntroductionGroupData introductionGroupData;
        try {
            String text = xmlPullParser.nextText();
            introductionGroupData = new IntroductionGroupData();
            introductionGroupData.fromJson(text);
        } catch (XmlPullParserException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            introductionGroupData = null;
        } catch (IOException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            introductionGroupData = null;
        }
        return introductionGroupData;
    }
}
