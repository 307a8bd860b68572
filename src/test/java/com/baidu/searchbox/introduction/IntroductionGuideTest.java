package com.baidu.searchbox.introduction;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BasePreferenceActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * First-run guide: once the user has agreed, the first launch shows the introduction pages with
 * a skip button and the protocol page; skipping closes the guide for the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroductionGuideTest {

    @Test
    public void firstLaunchShowsGuideAndSkipClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        BasePreferenceActivity.setBooleanSetting(app, "join_user_experience_new_created", true);
        // The home screen is built only with storage granted.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class).putExtra("token_to_show_introduction", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();

        View skip = main.getWindow().getDecorView().findViewById(R.id.introduction_skip_btn);
        assertNotNull("no introduction page", skip);
        assertNotNull("no protocol page", main.getWindow().getDecorView().findViewById(R.id.introduction_entrance));
        assertTrue(skip.isShown());

        skip.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.getWindow().getDecorView().findViewById(R.id.introduction_skip_btn));
    }
}
