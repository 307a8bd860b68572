/*
 * Holds an x and y read from JSON. Each coordinate is boxed and left null when its key is missing
 * or null, so a point may set just one axis.
 */
package com.baidu.searchbox.reactnative.views.animation2;

import org.json.JSONException;
import org.json.JSONObject;

public class PointSpec {

    private Float x;

    private Float y;

    public PointSpec() {

    }

    public PointSpec(JSONObject jsonObject) throws JSONException {
        if (JsonUtils.hasValue(jsonObject, "x")) {
            this.x = (float) jsonObject.getDouble("x");
        }
        if (JsonUtils.hasValue(jsonObject, "y")) {
            this.y = (float) jsonObject.getDouble("y");
        }
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }
}
