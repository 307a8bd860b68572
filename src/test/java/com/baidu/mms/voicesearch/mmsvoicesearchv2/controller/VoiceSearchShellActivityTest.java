/*
 * Drives the voice shell activity under Robolectric with native graphics. Each test starts it
 * through startFromHome or a bare intent, idles the main looper so posted UI work runs, and then
 * inspects the view tree or the intents recorded by the shadow application. The permission test
 * feeds a denial back through the activity's shadow, polls the decor view with find until a shown
 * error panel appears, and gathers its labels with texts. Each test ends with pause, stop and
 * destroy, then one more idle so messages posted by the teardown run before the next test.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.ErrorDisplayView;
import com.baidu.mms.voicesearch.voice.SettingActivity;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.searchbox.config.Taps;
import com.baidu.searchbox.config.Views;
import com.baidu.voicesearch.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Listening starts with the microphone permission: the voice shell asks for it, and when the
 * user refuses, the panel shows the microphone error instead of listening. The panel's settings
 * button opens the voice settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceSearchShellActivityTest {

    @Test
    public void refusedMicrophoneShowsErrorPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<VoiceSearchShellActivity> controller = startFromHome(app);
        Activity activity = controller.get();
        // The panel asks the system for the microphone; the user refuses.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no microphone permission asked", asked);
        // The runtime permission request is started for a result with the platform's
        // request-permissions action, so finding it here shows the shell asked before trying to
        // listen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.intent.getAction());
        // The reply mirrors the platform's permission result as two parallel arrays, pairing
        // RECORD_AUDIO with PERMISSION_DENIED; RESULT_OK only says the dialog returned, and the
        // refusal lives in the results array.
        Intent refused = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED});
        // The shadow matches this intent to the request that started it and delivers the reply to
        // the activity as that request's result.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, refused);

        ErrorDisplayView error = null;
        // The panel can appear only after asynchronous work, so each pass idles the looper and
        // sleeps 50 ms, for up to 15 s (about 300 passes), stopping as soon as a shown panel turns
        // up.
        long end = System.currentTimeMillis() + 15000;
        while (error == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            error = find(activity.getWindow().getDecorView());
        }
        assertNotNull("no error panel", error);
        // Each visible label is wrapped in brackets, so the contains checks below match whole
        // labels: a label "Mic" is found as "[Mic]" and not inside "[Mic settings]".
        StringBuilder texts = new StringBuilder();
        texts(error, texts);
        // The collected text is the failure message, so a failing run prints what the panel did
        // show.
        assertTrue(texts.toString(), texts.toString().contains(
                "[" + app.getString(ResourceIds.StringIds.mms_voice_voice_ui_error_main_minc_err) + "]"));
        assertTrue(texts.toString(), texts.toString().contains(
                "[" + app.getString(ResourceIds.StringIds.mms_voice_txt_voice_dialog_btn_mic_settings) + "]"));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsButtonOpensVoiceSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // the voice server's config turns the settings button on
        VoiceSettings.getInstance(app).setEnableOption("1");
        ActivityController<VoiceSearchShellActivity> controller = startFromHome(app);
        Activity activity = controller.get();
        // Starting the shell may already have recorded started activities, so the queue is cleared
        // to make the next started activity the one the tap opened.
        shadowOf(app).clearNextStartedActivities();

        Taps.tap(Views.findShown(activity.getWindow().getDecorView(), ResourceIds.ViewIds.upscreen_rl_setting));
        // Handling the click may post to the main looper, so it is idled before the started intent
        // is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        // Only the target class is compared, so extras on the settings intent do not affect the
        // result.
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shellStartedWithoutExtrasSurvivesRecreation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.sendStickyBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        // This intent has neither the voiceSearchFrom nor the voiceFrom extra that startFromHome
        // adds; that missing-extras start is the case under test.
        ActivityController<VoiceSearchShellActivity> controller = Robolectric.buildActivity(
                VoiceSearchShellActivity.class, new Intent(app, VoiceSearchShellActivity.class)).setup();
        ShadowLooper.idleMainLooper();

        // The system recreates the shell, for example after a configuration change.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // The platform FragmentManager must still hold at least one back-stack entry after
        // recreation, so the rebuilt shell kept its fragment state.
        assertTrue(controller.get().getFragmentManager().getBackStackEntryCount() > 0);
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the voice shell as the home's voice button does, with storage granted. */
    private static ActivityController<VoiceSearchShellActivity> startFromHome(Application app) {
        // With storage granted up front, the microphone is the permission left for the tests to
        // examine.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The system keeps the Bluetooth SCO state as a sticky broadcast; no headset is on.
        app.sendStickyBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        Intent intent = new Intent(app, VoiceSearchShellActivity.class);
        intent.putExtra("voiceSearchFrom", 5);
        intent.putExtra("voiceFrom", "home");
        // setup runs create, start, postCreate, resume and visible; the idle after it lets any
        // posted start-up work finish before the caller looks at the activity.
        ActivityController<VoiceSearchShellActivity> controller =
                Robolectric.buildActivity(VoiceSearchShellActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Depth-first search returning the first ErrorDisplayView whose isShown is true, meaning it
     * and all its ancestors are visible and it is attached. It returns null when there is none,
     * which keeps the polling loop going.
     */
    private static ErrorDisplayView find(View v) {
        if (v instanceof ErrorDisplayView && v.isShown()) {
            return (ErrorDisplayView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ErrorDisplayView e = find(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Appends the text of each TextView in depth-first order, Buttons included since they extend
     * TextView. Only the view's own visibility is checked, and every ViewGroup's children are
     * walked whatever the group's visibility.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
