package com.baidu.searchbox.liveshow.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * One stream type of a room (for example a definition) with the lines that play it; the line
 * switch settings show one radio group per source.
 */
public class LiveChatAdapterSource {
    public String type;
    public String typeName;
    public LinkedList<RouteOption> routeOptions;

    /** Reads {"type", "type_name", "urls": [route option...]}; null for null input. */
    public static LiveChatAdapterSource parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        LiveChatAdapterSource source = new LiveChatAdapterSource();
        source.type = json.optString("type");
        source.typeName = json.optString("type_name");
        source.routeOptions = new LinkedList<RouteOption>();
        JSONArray urls = json.optJSONArray("urls");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                RouteOption option = RouteOption.parse(urls.optJSONObject(i), source.type);
                if (option != null) {
                    source.routeOptions.add(option);
                }
            }
        }
        return source;
    }

    public String getType() {
        return type;
    }
}
