/*
 * Runs the settings, language and debug activities under Robolectric against the shared
 * VoiceSettings instance, whose language type and server enable flags carry state from one screen
 * to the next. Tests set the flags first, build a screen with setup, click views by resource id,
 * and then check both the stored value and what the screen displays. In the dialect test, the
 * intent the settings screen started is the one used to build the language screen. resetLanguage
 * restores the type and flags after each test, and the debug test restores the suggestion URL and
 * its preference in a finally block.
 */
package com.baidu.mms.voicesearch.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.DebugSettingActivity;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceUrls;
import com.baidu.voicesearch.middleware.utils.PrefsStore;
import com.baidu.voicesearch.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Voice settings: the language row opens the language screen, a dialect chosen there is stored
 * for the recogniser and shown on the settings screen when it comes back; the debug page sets
 * the suggestion URL.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetLanguage() {
        VoiceSettings settings = VoiceSettings.getInstance(app);
        settings.setLanguageType(0);
        settings.setEnableOptionLang("0");
        settings.setEnableOptionLangSichuan("0");
    }

    @Test
    public void chosenDialectIsStoredAndShown() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // What the layout sync stores when the server offers Sichuanese.
        VoiceSettings settings = VoiceSettings.getInstance(app);
        settings.setEnableOptionLang("1");
        settings.setEnableOptionLangSichuan("1");

        ActivityController<SettingActivity> settingScreen =
                Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
        // performClick runs the row's listener directly; the started intent is only recorded on
        // the application's shadow, so it is read back from there.
        settingScreen.get().findViewById(ResourceIds.ViewIds.setting_input_language).performClick();
        Intent languageIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguageSetting.class.getName(), languageIntent.getComponent().getClassName());

        // The language screen is built from the exact intent the settings screen started, so any
        // extras it set reach that screen.
        ActivityController<LanguageSetting> languageScreen =
                Robolectric.buildActivity(LanguageSetting.class, languageIntent).setup();
        languageScreen.get().findViewById(ResourceIds.ViewIds.language_sichuan).performClick();
        assertTrue(((CheckBox) languageScreen.get().findViewById(ResourceIds.ViewIds.sichuan_check_box)).isChecked());
        // Type 2 is the stored Sichuanese value, and it is checked right after the click, so the
        // click must write it synchronously.
        assertEquals(2, settings.getLanguageType());
        languageScreen.pause().stop().destroy();

        // Pausing and resuming is how the settings screen returns to the front here; the label
        // checked next must come from what its resume path reads.
        settingScreen.pause().resume();
        ShadowLooper.idleMainLooper();
        TextView selected = settingScreen.get().findViewById(ResourceIds.ViewIds.selected_language_text);
        assertEquals(app.getString(ResourceIds.StringIds.mms_voice_robot_sichuan), selected.getText().toString());
        settingScreen.pause().stop().destroy();
    }

    /** A dialect that the server has turned off falls back to Mandarin, on screen and in storage. */
    @Test
    public void dialectTurnedOffFallsBackToMandarin() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VoiceSettings settings = VoiceSettings.getInstance(app);
        // Type 3 is paired with the Shanghai flag switched off, so the stored choice is a dialect
        // the server no longer offers.
        settings.setLanguageType(3);
        settings.setEnableOptionLangShanghai("0");

        ActivityController<SettingActivity> settingScreen =
                Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
        TextView selected = settingScreen.get().findViewById(ResourceIds.ViewIds.selected_language_text);
        assertEquals(app.getString(ResourceIds.StringIds.mms_voice_robot_mandarin), selected.getText().toString());
        // Storage is checked as well as the label, so the fallback must be written back while the
        // screen sets up, not only shown.
        assertEquals(0, settings.getLanguageType());
        settingScreen.pause().stop().destroy();
    }

    /** On the debug page a typed suggestion URL, once chosen, becomes the one that voice search asks. */
    @Test
    public void debugPageSwitchesToTypedSuggestionUrl() {
        // SUGGEST_URL is a static field visible to every test, so it is saved for the finally
        // block.
        String before = VoiceUrls.SUGGEST_URL;
        ActivityController<DebugSettingActivity> debug = Robolectric.buildActivity(DebugSettingActivity.class,
                new Intent(app, DebugSettingActivity.class)).setup();
        try {
            EditText typed = debug.get().findViewById(ResourceIds.ViewIds.mms_voice_id_debug_et_sug_url);
            // The text is set before the manual-input radio is clicked, because the click is what
            // applies the typed URL.
            typed.setText("http://127.0.0.1:8282/api/sug");
            debug.get().findViewById(ResourceIds.ViewIds.mms_voice_id_debug_sug_radioManualInput).performClick();
            assertEquals("http://127.0.0.1:8282/api/sug", VoiceUrls.SUGGEST_URL);
            TextView shown = debug.get().findViewById(ResourceIds.ViewIds.mms_voice_id_debug_tv_sug_url);
            // The label is compared with the live static field rather than the literal, which ties
            // what is shown to the active value.
            assertEquals(VoiceUrls.SUGGEST_URL, shown.getText().toString());
            // The typed URL is also persisted under KEY_INPUT_SUG_URL; the finally block resets it
            // so later tests do not pick it up.
            assertEquals("http://127.0.0.1:8282/api/sug", PrefsStore.getString(app, "KEY_INPUT_SUG_URL", ""));
        } finally {
            debug.pause().stop().destroy();
            VoiceUrls.SUGGEST_URL = before;
            PrefsStore.putValue(app, "KEY_INPUT_SUG_URL", "");
        }
    }
}
