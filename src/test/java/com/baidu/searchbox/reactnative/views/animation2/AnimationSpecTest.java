package com.baidu.searchbox.reactnative.views.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The animation JS sends for an RN animation view is read from JSON; keys left out or null keep
 * their defaults, and a key of the wrong type rejects the whole spec.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationSpecTest {

    @Test
    public void readsRangesAndTiming() throws JSONException {
        AnimationSpec spec = new AnimationSpec(new JSONObject(
                "{\"animId\":\"a1\",\"opacity\":{\"from\":0,\"to\":0.5},"
                        + "\"rotate\":{\"to\":90},\"duration\":300,\"delay\":null}"));

        assertEquals("a1", spec.getAnimId());
        assertEquals(0f, spec.getOpacity().getFromValue(), 0f);
        assertEquals(0.5f, spec.getOpacity().getToValue(), 0f);
        assertNull(spec.getRotate().getFromValue());
        assertEquals(90f, spec.getRotate().getToValue(), 0f);
        assertEquals(300L, spec.getDuration());
        assertEquals(0L, spec.getDelay());
        assertNull(spec.getScale());
    }

    @Test(expected = JSONException.class)
    public void wrongTypeRejectsSpec() throws JSONException {
        new AnimationSpec(new JSONObject("{\"opacity\":\"half\"}"));
    }
}
