package com.baidu.searchbox.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.ResponseItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A config part that carries several small features. Each feature's listener adds its values to
 * the request's "data" object, and each item of the part's reply
 * (&lt;item type="..." version="..."&gt;json&lt;/item&gt;) goes to the listener of its type.
 */
public class GrabberRequest implements NetConfigStore.ConfigPartHandler {

    /**
     * One feature carried by a GrabberRequest.
     */
    public interface GrabberListener {
        /** Adds this feature's values to the request's "data" object. */
        void addPostData(Context context, JSONObject data) throws JSONException;

        /** Makes the item of a reply entry of this feature's type, or null. */
        ResponseItem createResponse(String type, String version, String json);

        /** Applies an item; returns whether anything changed. */
        boolean handleResponse(Context context, ResponseItem item);
    }

    private final String mPart;
    private final String mVersionKey;
    private final Map<String, GrabberListener> mListeners = new LinkedHashMap<String, GrabberListener>();
    private final Map<ResponseItem, GrabberListener> mItemOwners = new IdentityHashMap<ResponseItem, GrabberListener>();

    /**
     * @param part the config part's name
     * @param versionKey the key of the part's version, in the request and in NetConfigStore
     */
    public GrabberRequest(String part, String versionKey) {
        mPart = part;
        mVersionKey = versionKey;
    }

    /** Registers the listener of a reply type. */
    public void registerListener(String type, GrabberListener listener) {
        if (!TextUtils.isEmpty(type) && listener != null) {
            mListeners.put(type, listener);
        }
    }

    @Override
    public void addPostData(Context context, String part, List<NameValuePair> params,
            HashMap<String, JSONObject> jsons) throws JSONException {
        JSONObject versions = jsons.get("version");
        if (versions != null) {
            versions.put(mVersionKey, NetConfigStore.getString(context, mVersionKey, "0"));
        }
        appendData(context, part, params, jsons);
    }

    /** Lets every listener add its values to the request's "data" object. */
    public void appendData(Context context, String type, List<NameValuePair> params,
            HashMap<String, JSONObject> itemsJSON) throws JSONException {
        JSONObject data = itemsJSON.get("data");
        if (data == null) {
            return;
        }
        for (GrabberListener listener : mListeners.values()) {
            listener.addPostData(context, data);
        }
    }

    @Override
    public ResponseItem parseResponse(Context context, String part, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String type = parser.getAttributeValue(null, "type");
        String version = parser.getAttributeValue(null, "version");
        String json = parser.nextText();
        GrabberListener listener = type == null ? null : mListeners.get(type);
        if (listener == null) {
            return null;
        }
        ResponseItem item = listener.createResponse(type, version, json);
        if (item != null) {
            synchronized (mItemOwners) {
                mItemOwners.put(item, listener);
            }
        }
        return item;
    }

    /** Hands each item to the listener that made it; the part's version is kept afterwards. */
    @Override
    public boolean handleResponse(Context context, NetResponse response) {
        NetPayload payload = response == null ? null : response.getPayload();
        if (payload == null) {
            return false;
        }
        boolean changed = false;
        for (ResponseItem item : payload.getItems()) {
            GrabberListener listener;
            synchronized (mItemOwners) {
                listener = mItemOwners.remove(item);
            }
            if (listener != null && listener.handleResponse(context, item)) {
                changed = true;
            }
        }
        if (!TextUtils.isEmpty(payload.getVersion())) {
            NetConfigStore.putString(context, mVersionKey, payload.getVersion());
        }
        return changed;
    }

    public String getPart() {
        return mPart;
    }
}
