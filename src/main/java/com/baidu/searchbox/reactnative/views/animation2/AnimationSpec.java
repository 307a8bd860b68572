/*
 * Holds one animation read from a JSON object: an optional id, from/to ranges for translate,
 * rotate, scale and opacity, plus duration, delay and an interpolator string. The JSON constructor
 * reads each key only when JsonUtils.hasValue reports it present and non-null, and the nested
 * range classes parse themselves by the same rule. Absent parts stay null, or 0 for the two long
 * fields. A JSONException from a value of the wrong type propagates out of the constructor.
 */
package com.baidu.searchbox.reactnative.views.animation2;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationSpec {

    private String animId;

    private PointRangeSpec translate;

    private FloatRangeSpec rotate;

    private PointRangeSpec scale;

    private FloatRangeSpec opacity;

    /**
     * Stays 0 when "duration" is missing or null, as does delay below.
     */
    private long mDuration;

    private String interpolator;

    private long delay;

    /**
     * Leaves every field unset, so object getters return null and the long getters return 0.
     */
    public AnimationSpec() {
    }

    public PointRangeSpec getTranslate() {
        return translate;
    }

    public FloatRangeSpec getRotate() {
        return rotate;
    }

    public PointRangeSpec getScale() {
        return scale;
    }

    public FloatRangeSpec getOpacity() {
        return opacity;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public long getDelay() {
        return delay;
    }

    public AnimationSpec(JSONObject jsonObject) throws JSONException {
        if (JsonUtils.hasValue(jsonObject, "animId")) {
            this.animId = jsonObject.getString("animId");
        }
        if (JsonUtils.hasValue(jsonObject, "translate")) {
            // A "translate" that is not a JSON object throws here and aborts the whole parse.
            this.translate = new PointRangeSpec(jsonObject.getJSONObject("translate"));
        }
        if (JsonUtils.hasValue(jsonObject, "rotate")) {
            this.rotate = new FloatRangeSpec(jsonObject.getJSONObject("rotate"));
        }
        if (JsonUtils.hasValue(jsonObject, "scale")) {
            this.scale = new PointRangeSpec(jsonObject.getJSONObject("scale"));
        }
        if (JsonUtils.hasValue(jsonObject, "opacity")) {
            this.opacity = new FloatRangeSpec(jsonObject.getJSONObject("opacity"));
        }
        if (JsonUtils.hasValue(jsonObject, "duration")) {
            this.mDuration = jsonObject.getLong("duration");
        }
        if (JsonUtils.hasValue(jsonObject, "interpolator")) {
            // Kept as raw text; the spec itself does not turn it into an interpolator.
            this.interpolator = jsonObject.getString("interpolator");
        }
        if (JsonUtils.hasValue(jsonObject, "delay")) {
            this.delay = jsonObject.getLong("delay");
        }
    }

    public String getAnimId() {
        return animId;
    }


}
