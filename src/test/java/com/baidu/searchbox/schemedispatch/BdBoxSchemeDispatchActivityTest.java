package com.baidu.searchbox.schemedispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.baidu.searchbox.common.util.ActWhiteListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A baiduboxapp://utils URL met in a page goes through the scheme activity: its command runs when
 * the app is new enough and the target is allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class BdBoxSchemeDispatchActivityTest {

    /**
     * The Robolectric application, used to start activities and to read back the ones started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The command is a JSON object: an intent URI with the HOME action and the class to start. A
     * run command shows up as a started activity with exactly this class and action.
     */
    private static final String COMMAND = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;"
            + "action=com.baidu.searchbox.action.HOME;end\",\"class\":\"com.baidu.searchbox.MainActivity\"}";

    /**
     * Checks that the URL is taken and opens the dispatch activity, then builds that activity from
     * the same intent. The activity must be finishing after setup. The main looper is run, and the
     * next started activity is returned, which is null when nothing was started.
     */
    private Intent open(String url) {
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(SchemeUtility.handleUrlForScheme(app, url, "user_click_internal"));
        Intent scheme = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(BdBoxSchemeDispatchActivity.class.getName(), scheme.getComponent().getClassName());
        // The dispatch activity finishes itself during setup, so it never stays on screen.
        assertTrue(Robolectric.buildActivity(BdBoxSchemeDispatchActivity.class, scheme).setup().get().isFinishing());
        // The command's launch is posted to the main looper, so it is run before reading what was
        // started.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void utilsSchemeRunsItsCommand() {
        Intent started = open("baiduboxapp://utils?minver=1.0&action=invokeCommand&command="
                + Uri.encode(COMMAND));

        assertEquals("com.baidu.searchbox.MainActivity", started.getComponent().getClassName());
        assertEquals("com.baidu.searchbox.action.HOME", started.getAction());
    }

    @Test
    public void aNewSchemeIntentIsTheOneDispatched() {
        // The first intent names a minver the app cannot meet. newIntent then delivers a runnable
        // one, and the started activity must come from this second intent.
        Intent tooNew = new Intent(Intent.ACTION_VIEW, Uri.parse("baiduboxapp://utils?minver=999.0"));
        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("baiduboxapp://utils?minver=1.0&action=invokeCommand&command="
                + Uri.encode(COMMAND)));
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(BdBoxSchemeDispatchActivity.class, tooNew).setup().newIntent(next);
        ShadowLooper.idleMainLooper();

        assertEquals("com.baidu.searchbox.MainActivity",
                Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooNewOrNotAllowedCommandsAreNotRun() {
        Intent started = open("baiduboxapp://utils?minver=999.0&action=invokeCommand&command="
                + Uri.encode(COMMAND));
        // A minver above the app's version sends the user to the not-supported dialog activity
        // instead of running the command.
        assertEquals(SchemeNotSupportDialogActivity.class.getName(), started.getComponent().getClassName());

        // The saved whitelist names only SearchActivity, so the command's target class is not
        // allowed and nothing is started.
        ActWhiteListUtils.saveWhiteList(app, "[\"com.baidu.searchbox.SearchActivity\"]");
        assertNull(open("baiduboxapp://utils?minver=1.0&action=invokeCommand&command=" + Uri.encode(COMMAND)));
        // Another app's VIEW of the scheme reaches the same activity.
        assertEquals(BdBoxSchemeDispatchActivity.class.getName(), app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("baiduboxapp://utils?minver=1.0")), 0).activityInfo.name);
        // Unknown hosts are not for the scheme activity.
        assertTrue(!SchemeUtility.handleUrlForScheme(app, "baiduboxapp://nohost?x=1", "user_click_internal"));
    }
}
