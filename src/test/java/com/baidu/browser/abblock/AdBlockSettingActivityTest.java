/*
 * Drives the ad block settings activity under Robolectric, reading its views by resource id and
 * watching the activities it starts through the application's shadow. Each test builds a fresh
 * activity with setup(), so it has been created, started and resumed before any view is read.
 * Every click is followed by idling the main looper, so work posted by the click has run before
 * the assertions.
 */
package com.baidu.browser.abblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.plugins.kernels.webview.WebKernelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ad block settings screen: its switch is labelled and its list has its tip; turning the switch
 * on while the browser kernel plugin is not installed opens that plugin's page instead, and ad
 * blocking stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBlockSettingActivityTest {

    @Test
    public void switchWithoutKernelOpensTheKernelPluginPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AdBlockSettingActivity.class);
        AdBlockSettingActivity activity = Robolectric.buildActivity(AdBlockSettingActivity.class, intent).setup().get();
        CheckBox check = (CheckBox) activity.findViewById(R.id.adblock_switch);
        // The switch starts unchecked, so the click below tries to turn it on rather than off.
        assertFalse(check.isChecked());
        // Runs work posted to the main looper before the label, the visibility and the size are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.adblock_setting_title), check.getText().toString());
        assertTrue(check.isShown() && check.getWidth() > 0 && check.getHeight() > 0);
        assertEquals(app.getString(R.string.adblock_setting_tip),
                ((TextView) activity.findViewById(R.id.tip)).getText().toString());
        // Drops the intents queued during setup, so that getNextStartedActivity below returns the
        // one caused by the click.
        shadowOf(app).clearNextStartedActivities();

        check.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), started.getComponent().getClassName());
        // The extra is compared with the id that WebKernelHelper reports for this app's kernel
        // plugin, so the test holds whatever that id is.
        assertEquals(WebKernelHelper.getKernelPlugin(app).getId(), started.getStringExtra("plugin_kernel_name"));
        assertFalse(AdBlockManager.isKernelEnabled(app));
    }

    @Test
    public void switchWithoutKernelStaysShownOff() {
        AdBlockSettingActivity activity = Robolectric.buildActivity(AdBlockSettingActivity.class).setup().get();
        CheckBox check = (CheckBox) activity.findViewById(R.id.adblock_switch);

        check.performClick();
        ShadowLooper.idleMainLooper();
        // After a click on the unchecked switch, it still reads as unchecked.
        assertFalse(check.isChecked());
    }
}
