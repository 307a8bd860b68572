package com.baidu.searchbox.net;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.NetData.ResponseItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The config request: every registered part adds its stored version to one POST to the config
 * URL, and the XML reply is handed back part by part (the do whose action is the part's name).
 */
public class UpdateRequest extends NetConfigStore {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "UpdateRequest";

    /** When set, every part is asked for as if nothing were stored (all versions "0"). */
    public static boolean forceUpdate = false;

    private final Context mContext;

    public UpdateRequest(Context context) {
        mContext = context;
    }

    /** Posts the request and applies the reply, on the calling thread. */
    public void execute() {
        new ConfigGrabber(mContext).request(SearchBoxConfig.getConfigUrl());
    }

    /** Builds the form: the parts' pairs, then the "version" and "data" JSON objects. */
    List<NameValuePair> buildParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HashMap<String, JSONObject> jsons = new HashMap<String, JSONObject>();
        jsons.put("version", new JSONObject());
        jsons.put("data", new JSONObject());
        for (Map.Entry<String, ConfigPartHandler> entry : mListeners.entrySet()) {
            try {
                entry.getValue().addPostData(mContext, entry.getKey(), params, jsons);
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.w(TAG, "part " + entry.getKey(), e);
                }
            }
        }
        JSONObject versions = jsons.get("version");
        if (forceUpdate) {
            Iterator<String> keys = versions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    versions.put(key, "0");
                } catch (JSONException e) {
                    // keeps the stored version
                }
            }
        }
        params.add(new BasicNameValuePair("version", versions.toString()));
        params.add(new BasicNameValuePair("data", jsons.get("data").toString()));
        return params;
    }

    /** Hands each do of the reply to the part of its action. */
    void dispatch(List<NetResponse> responses) {
        if (responses == null) {
            return;
        }
        for (NetResponse response : responses) {
            ConfigPartHandler handler = mListeners.get(response.getAction());
            if (handler != null) {
                boolean changed = handler.handleResponse(mContext, response);
                if (DEBUG) {
                    Log.d(TAG, "part " + response.getAction() + " changed: " + changed);
                }
            }
        }
    }

    private class ConfigGrabber extends CommandGrabber {
        ConfigGrabber(Context context) {
            super(context);
        }

        @Override
        protected NetData createParser() {
            return new NetData() {
                @Override
                protected ResponseItem parseItem(String action, XmlPullParser parser)
                        throws XmlPullParserException, IOException {
                    ConfigPartHandler handler = mListeners.get(action);
                    return handler == null ? null : handler.parseResponse(mContext, action, parser);
                }
            };
        }

        @Override
        protected UrlEncodedFormEntity createEntity() {
            try {
                return new UrlEncodedFormEntity(buildParams(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        @Override
        protected void onParsed(ArrayList<NetResponse> list) {
            dispatch(list);
        }
    }
}
