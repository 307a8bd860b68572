package com.baidu.searchbox.liveshow.model;

import org.json.JSONObject;

/**
 * One playable line of a stream type: its id, its URL (the name that switching plays), its type
 * and whether it is the line played first.
 */
public class RouteOption {
    private String id;
    private String name;
    private String type;
    private boolean isDefault;

    public RouteOption(String id, String name, String type, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.isDefault = isDefault;
    }

    /** Reads {"id", "url", "type", "is_default"}; null for null input. */
    public static RouteOption parse(JSONObject json, String type) {
        if (json == null) {
            return null;
        }
        return new RouteOption(json.optString("id"), json.optString("url"),
                json.optString("type", type), "1".equals(json.optString("is_default")));
    }

    public String getId() {
        return id;
    }

    /** The line's stream URL. */
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
