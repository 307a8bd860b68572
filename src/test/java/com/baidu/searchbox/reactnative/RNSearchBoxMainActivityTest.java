package com.baidu.searchbox.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opening RN pages: the main RN screen hosts the page its intent names; a later intent for the
 * same page stays on it, and one for another bundle opens in the extra RN screen. (The pages
 * themselves need an installed bundle and the React Native engine, which only the stand-in has.)
 */
@RunWith(RobolectricTestRunner.class)
public class RNSearchBoxMainActivityTest {

    @Test
    public void intentForAnotherBundleOpensTheExtraScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent weather = new Intent(app, RNSearchBoxMainActivity.class)
                .putExtra("rn_bundle_id", "box.rn.weather").putExtra("rn_component_name", "Weather");
        ActivityController<RNSearchBoxMainActivity> main =
                Robolectric.buildActivity(RNSearchBoxMainActivity.class, weather).setup();
        assertEquals("box.rn.weather", main.get().getPageType());
        shadowOf(app).clearNextStartedActivities();

        main.newIntent(new Intent(weather));
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent video = new Intent(app, RNSearchBoxMainActivity.class)
                .putExtra("rn_bundle_id", "box.rn.video").putExtra("rn_component_name", "VideoList");
        main.newIntent(video);
        Intent extra = shadowOf(app).getNextStartedActivity();
        assertEquals(RNSearchBoxExtraActivity.class.getName(), extra.getComponent().getClassName());
        assertEquals("box.rn.video", extra.getStringExtra("rn_bundle_id"));
        assertEquals("box.rn.weather", main.get().getPageType());
    }
}
