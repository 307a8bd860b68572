/*
 * Holds an optional numeric from/to pair read from JSON. A missing or null key leaves that end
 * null, so callers must check before unboxing.
 */
package com.baidu.searchbox.reactnative.views.animation2;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatRangeSpec {

    private Float from;

    private Float to;

    public FloatRangeSpec(JSONObject jsonObject) throws JSONException {
        if (JsonUtils.hasValue(jsonObject, "from")) {
            // The JSON double is narrowed to float and then boxed.
            this.from = (float) jsonObject.getDouble("from");
        }
        if (JsonUtils.hasValue(jsonObject, "to")) {
            this.to = (float) jsonObject.getDouble("to");
        }
    }

    public FloatRangeSpec() {

    }

    public Float getFromValue() {
        return from;
    }

    public Float getToValue() {
        return to;
    }
}
