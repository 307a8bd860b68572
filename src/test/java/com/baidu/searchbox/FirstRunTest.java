/*
 * Launches MainActivity as the launcher would on a first run, follows it to the consent page and
 * confirms there. The page must show its confirm button and its privacy link text. Confirming must
 * store that the page was passed and what was chosen for joining. It must also start MainActivity
 * again with the introduction flag set.
 */
package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * First launch: the launcher intent opens the consent page; confirming it stores the choice and
 * reopens MainActivity for the introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchAsksForConsentAndConfirmReopensMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs work that MainActivity posted to the main looper, so any start it scheduled is
        // recorded.
        ShadowLooper.idleMainLooper();

        Intent consent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(UserExperienceNewActivity.class.getName(), consent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The consent page is built from the very intent MainActivity started, so any extras it
        // set reach the page.
        Activity page = Robolectric.buildActivity(UserExperienceNewActivity.class, consent).setup().get();
        assertEquals(app.getString(R.string.user_experience_new_confirm),
                ((TextView) page.findViewById(R.id.confirmbutton)).getText().toString());
        // The privacy statement placeholder became a link.
        assertTrue(((TextView) page.findViewById(R.id.line5)).getText().toString().contains("隐私权保护声明"));
        assertFalse(((TextView) page.findViewById(R.id.line5)).getText().toString().contains("replament"));

        // This click toggles the join box before confirming, which the stored join setting below
        // must reflect as false.
        page.findViewById(R.id.join_check_box).performClick();
        page.findViewById(R.id.confirmbutton).performClick();

        // Each setting is read with a default opposite to the expected value, so a value that was
        // never stored fails the check.
        assertTrue(BasePreferenceActivity.getBooleanSetting(app, "join_user_experience_new_created", false));
        assertFalse(BasePreferenceActivity.getBooleanSetting(app, "join_user_experience_plan", true));
        Intent reopen = Shadows.shadowOf(app).getNextStartedActivity();
        // Other activities may have been started first; this skips them until it reaches the
        // MainActivity start.
        while (reopen != null && !MainActivity.class.getName().equals(reopen.getComponent().getClassName())) {
            reopen = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertTrue(reopen.getBooleanExtra("token_to_show_introduction", false));
        assertTrue(page.isFinishing());
    }
}
