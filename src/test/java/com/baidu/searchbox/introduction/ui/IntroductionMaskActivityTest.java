/*
 * Starts the introduction mask activity with JSON in the "introduction_data" extra that describes
 * a tplid 0 dialog: a title, a message, and an action with a button text and a command. It checks
 * that the three texts are bound to their views, then clicks the action. It expects an activity
 * with action com.example.CLAIM to have been started and the mask to be finishing.
 */
package com.baidu.searchbox.introduction.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.searchbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home introduction mask: a two-button dialog (tplid 0) shows its texts and its action runs the command. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionMaskActivityTest {

    @Test
    public void dialogShowsTextsAndActionRunsCommand() {
        Application app = RuntimeEnvironment.getApplication();
        // The cmd value is itself a JSON string, so it is escaped twice; decoded, it reads
        // {"mode":"0","intent":"intent:#Intent;action=com.example.CLAIM;end"}.
        String data = "{\"tplid\":0,\"title\":\"Spring gift\",\"message\":\"Open the box\","
                + "\"action\":{\"text\":\"Claim\",\"cmd\":\"{\\\"mode\\\":\\\"0\\\",\\\"intent\\\":\\\"intent:#Intent;action=com.example.CLAIM;end\\\"}\"}}";
        Intent intent = new Intent(app, IntroductionMaskActivity.class).putExtra("introduction_data", data);
        IntroductionMaskActivity activity =
                Robolectric.buildActivity(IntroductionMaskActivity.class, intent).setup().get();

        assertEquals("Spring gift", ((TextView) activity.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Open the box", ((TextView) activity.findViewById(R.id.dialog_content)).getText().toString());
        TextView action = (TextView) activity.findViewById(R.id.dialog_button_action);
        assertEquals("Claim", action.getText().toString());
        action.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        // Other activities may be started before the command's one, so the queue is read until the
        // CLAIM action or its end (null).
        while (started != null && !"com.example.CLAIM".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the action's command did not run", started);
        // After the action runs, the mask closes itself.
        assertTrue(activity.isFinishing());
    }
}
