/*
 * Checks that tapping the settings icon in the personal centre's title bar starts
 * SearchBoxSettingsActivity. The page is opened through StateUtilActivity's intent for
 * PersonalCenterState, the same way the app opens it.
 */
package com.baidu.searchbox.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.PersonalCenterActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.StateUtilActivity;
import com.baidu.searchbox.config.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personal centre: the settings icon in its action bar opens the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterStateTest {

    @Test
    public void settingsIconOpensTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = StateUtilActivity.genIntent(app, "PersonalCenterState", null);
        PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Setup can queue activity starts of its own, so the queue is emptied here; the next start
        // read below must then come from the tap.
        shadowOf(app).clearNextStartedActivities();

        View settings = page.findViewById(R.id.titlebar_right_imgzone2);
        Taps.tap(settings);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The message gives the icon's measured size, so a failure caused by a 0 x 0 view that
        // could not take the tap is easy to tell apart from a tap that opened nothing.
        assertNotNull("the icon at " + settings.getWidth() + " x " + settings.getHeight() + " opens a page", started);
        assertEquals(SearchBoxSettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
