/*
 * Denies the launch permissions on the shadow application, builds MainActivity, and finds the
 * permission dialog through ShadowDialog. The click helper presses the dialog's button by its
 * text, and the shadow activity records the system request that follows. The test then grants that
 * request and calls onRequestPermissionsResult itself before checking that the splash cover view
 * is gone.
 */
package com.baidu.android.common.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Runtime permissions at launch: without storage the main screen stays covered and its dialog asks
 * the system for storage; the grant takes the cover away.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {

    /**
     * Runs both before and after each test, clearing two static fields of PermissionUtils by
     * reflection.
     */
    @Before
    @After
    public void forgetDialog() throws Exception {
        // the dialog and cover of an earlier test's main screen would stand for this one's
        for (String name : new String[]{"mPermissionDialogRef", "mBackgroundViewRef"}) {
            Field f = PermissionUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void launchAsksForStorageAndGrantLiftsCover() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants what the manifest asks for; a fresh install has none of it
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // setup takes the activity through create, start and resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ShadowLooper.idleMainLooper();
        // The skip view of the splash countdown stands for the cover: present now, and expected to
        // be gone after the grant.
        assertNotNull("the main screen is covered", main.findViewById(R.id.splash_countdown_skip));

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // assertTrue also requires the button's click to reach a listener, since click returns
        // performClick's result.
        assertTrue(click(dialog, app.getString(R.string.ext_dialog_permission_button)));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull("the dialog asks the system", request);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The shadow application is granted the permissions first, and then the result callback is
        // invoked directly, because Robolectric records the request without answering it.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED entry per requested permission, matching the arrays the system
        // would pass.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();

        assertNull("the cover is gone", main.findViewById(R.id.splash_countdown_skip));
        home.destroy();
    }

    /**
     * Searches depth-first and presses each TextView whose text equals the given string until one
     * click reaches a listener; contentEquals compares characters, so any CharSequence, styled or
     * not, can match. A matching view whose click reaches no listener yields false and the search
     * goes on, so false overall means no match was handled.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
