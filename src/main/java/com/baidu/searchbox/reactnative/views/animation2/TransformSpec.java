/*
 * Holds a single target state rather than a range: optional translate and scale points plus rotate
 * and opacity numbers. Each part is read from JSON only when present and non-null. Unset parts
 * stay null, so callers can tell them from an explicit zero.
 */
package com.baidu.searchbox.reactnative.views.animation2;

import org.json.JSONException;
import org.json.JSONObject;

public class TransformSpec {

    private PointSpec translate;

    private Float rotate;

    private PointSpec scale;

    private Float opacity;

    /**
     * Leaves every part null.
     */
    public TransformSpec() {


    }

    public TransformSpec(JSONObject jsonObject) throws JSONException {
        if (JsonUtils.hasValue(jsonObject, "translate")) {
            this.translate = new PointSpec(jsonObject.getJSONObject("translate"));
        }
        if (JsonUtils.hasValue(jsonObject, "rotate")) {
            // A non-numeric rotate throws JSONException out of the constructor, and no partially
            // filled spec is returned.
            this.rotate = (float) jsonObject.getDouble("rotate");
        }
        if (JsonUtils.hasValue(jsonObject, "scale")) {
            this.scale = new PointSpec(jsonObject.getJSONObject("scale"));
        }
        if (JsonUtils.hasValue(jsonObject, "opacity")) {
            this.opacity = (float) jsonObject.getDouble("opacity");
        }
    }

    public PointSpec getTranslate() {
        return translate;
    }

    public Float getRotate() {
        return rotate;
    }

    public PointSpec getScale() {
        return scale;
    }

    public Float getOpacity() {
        return opacity;
    }
}
