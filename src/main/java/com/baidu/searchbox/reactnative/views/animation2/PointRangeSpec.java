/*
 * Holds an optional start and end point. Each point is parsed into a PointSpec only when its key
 * is present and not null.
 */
package com.baidu.searchbox.reactnative.views.animation2;

import org.json.JSONException;
import org.json.JSONObject;

public class PointRangeSpec {

    private PointSpec from;

    private PointSpec to;

    public PointRangeSpec(JSONObject jsonObject) throws JSONException {
        if (JsonUtils.hasValue(jsonObject, "from")) {
            this.from = new PointSpec(jsonObject.getJSONObject("from"));
        }
        if (JsonUtils.hasValue(jsonObject, "to")) {
            this.to = new PointSpec(jsonObject.getJSONObject("to"));
        }
    }

    /**
     * Leaves both points null, so callers must check each before use.
     */
    public PointRangeSpec() {

    }

    public PointSpec getFromPoint() {
        return from;
    }

    public PointSpec getToPoint() {
        return to;
    }
}
