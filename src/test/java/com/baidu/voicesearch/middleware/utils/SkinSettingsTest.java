package com.baidu.voicesearch.middleware.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the skin sync writes through SkinSettings is what the mic buttons read through
 * SkinManager, and PrefsStore reads each value back under its type.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinSettingsTest {

    @Test
    public void skinSyncStateIsReadByTheMicButtons() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(SkinManager.isTemplateUpdated(context));
        assertEquals(-1, SkinManager.getGifCount(context, "HomePageScreenSkin", "TopGif"));

        SkinSettings.setSkinUpdated(context, true);
        SkinSettings.setGifExitCount(context, "HomePageScreenSkin", "TopGif", 3);

        assertTrue(SkinManager.isTemplateUpdated(context));
        assertEquals(3, SkinManager.getGifCount(context, "HomePageScreenSkin", "TopGif"));
    }

    @Test
    public void valuesReadBackUnderTheirTypes() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.putValue(context, "skin_end_time", 1234567890123L);
        PrefsStore.putValue(context, "KEY_WIDTH_SAVED", 320);
        PrefsStore.putValue(context, "mms_need_update_res", true);
        PrefsStore.putValue(context, "sids", "[1,2]");

        assertEquals(1234567890123L, PrefsStore.getLong(context, "skin_end_time", 0L));
        assertEquals(320, PrefsStore.getInt(context, "KEY_WIDTH_SAVED", 0));
        // an int is widened where a long is read, as the vad wait time is
        assertEquals(320L, PrefsStore.getLong(context, "KEY_WIDTH_SAVED", 0L));
        assertTrue(PrefsStore.getBoolean(context, "mms_need_update_res", false));
        assertEquals("[1,2]", PrefsStore.getString(context, "sids", "[]"));
        // a value of another type gives the default, not a crash
        assertEquals(7, PrefsStore.getInt(context, "sids", 7));
        assertEquals("[]", PrefsStore.getString(context, "missing", "[]"));
    }
}
