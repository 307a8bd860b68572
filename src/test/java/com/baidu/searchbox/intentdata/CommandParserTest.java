/*
 * Feeds JSON commands to CommandParser and checks the intent it returns or the activity it starts,
 * as Robolectric records it. An intent string becomes an action, a component from "class" and
 * string extras. A min_v of 99999999 stops a command in every entry point. A list command (mode 4)
 * passes over entries that cannot run and fills URL parameters from arguments. Text that is not a
 * usable command gives null or false.
 */
package com.baidu.searchbox.intentdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CommandParserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void invokeCommandStartsTheCommandsActivity() {
        // "S.extra_target_tab=HomeTab" in the intent URI becomes a String extra, and the "class"
        // field sets the component.
        String command = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.action.HOME;"
                + "S.extra_target_tab=HomeTab;end\",\"class\":\"com.baidu.searchbox.MainActivity\",\"min_v\":\"1\"}";

        assertTrue(CommandParser.invokeCommand(app, command));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.searchbox.action.HOME", started.getAction());
        assertEquals("com.baidu.searchbox.MainActivity", started.getComponent().getClassName());
        assertEquals("HomeTab", started.getStringExtra("extra_target_tab"));
    }

    @Test
    public void commandForANewerVersionIsNotRun() throws Exception {
        JSONObject command = new JSONObject("{\"mode\":\"0\",\"intent\":\"intent:#Intent;end\",\"min_v\":\"99999999\"}");

        assertFalse(CommandParser.isCommandAvailable(app, command));
        assertNull(CommandParser.parseCommand(app, command, 1));
        assertFalse(CommandParser.invokeCommand(app, command.toString()));
        // The refused command must also leave no started activity behind.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void listRunsFirstRunnableEntryAndFillsArguments() throws Exception {
        // The first entry is refused for its min_v; the second, mode 2, opens its url with the
        // empty kw value filled from args, and "nw" true asks for a new window.
        JSONObject command = new JSONObject("{\"mode\":\"4\",\"commands\":["
                + "{\"mode\":\"5\",\"intent\":\"intent:#Intent;end\",\"min_v\":\"99999999\"},"
                + "{\"mode\":\"2\",\"url\":\"http://tieba.example/f?pd=1&kw=\",\"parakey\":{\"kw\":\"\"},\"nw\":true}]}");
        JSONArray args = new JSONArray().put("cats");

        Intent intent = CommandParser.parseCommand(app, command, 1, args);

        Uri data = intent.getData();
        assertEquals("cats", data.getQueryParameter("kw"));
        // The parameter already present in the url stays as it was.
        assertEquals("1", data.getQueryParameter("pd"));
        assertTrue(intent.getBooleanExtra("EXTRA_URL_NEW_WINDOW", false));
    }

    @Test
    public void textThatIsNoCommandGivesNothing() {
        assertNull(CommandParser.parseCommand(app, "not json", 1));
        // An unknown mode, 9, is not run.
        assertFalse(CommandParser.invokeCommand(app, "{\"mode\":\"9\"}"));
        assertFalse(CommandParser.invoke(app, new IntentPayload("{}", null)));
    }
}
