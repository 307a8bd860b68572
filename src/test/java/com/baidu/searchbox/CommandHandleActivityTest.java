/*
 * Sends a card-message notify intent, as a notification would, to the activity that resolves it.
 * The command's embedded intent must start MainActivity with a "tc" extra of "030118", and the
 * command activity must finish.
 */
package com.baidu.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A card message notification runs its command, marked as coming from the card message, and
 * closes the command activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandHandleActivityTest {

    @Test
    public void cardMessageRunsItsCommand() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The command is JSON: its intent field is an intent URI that holds only an action, and
        // its class field names the activity to start.
        Intent notify = new Intent("com.baidu.searchbox.card.action.CARD_MSG_NOTIFY")
                .setPackage(app.getPackageName())
                .putExtra("command", "{\"mode\":\"0\",\"intent\":\"intent:#Intent;"
                        + "action=com.baidu.searchbox.action.HOME;end\",\"class\":\"com.baidu.searchbox.MainActivity\"}")
                .putExtra("msg_id", "m1")
                .putExtra("cate_id", 3);
        // Resolving through the package manager checks that the manifest sends this action and
        // package to CommandHandleActivity before that activity is built.
        String name = app.getPackageManager().resolveActivity(notify, 0).activityInfo.name;
        assertEquals(CommandHandleActivity.class.getName(), name);

        Activity activity = Robolectric.buildActivity(CommandHandleActivity.class, notify).setup().get();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("030118", started.getStringExtra("tc"));
        assertTrue(activity.isFinishing());
    }
}
