/*
 * Each test uses UbcTestStore to reset UbcStatistics' static database and context before and after
 * it runs. It then reads the result back with one SQL query after the UBC thread has drained its
 * queue. Events are checked in the event table, the launch flow in the flow table, and switch
 * config through BehaviorDbAdapter's loadConfig.
 */
package com.baidu.ubc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.searchbox.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * UBC: events and flows land in the behaviour database for upload; the app's launch opens the
 * startup-speed flow (127) there.
 */
@RunWith(RobolectricTestRunner.class)
public class UbcJobsTest {

    /**
     * Running the reset both before and after keeps one test's database from leaking into the
     * next.
     */
    @Before
    @After
    public void forgetStore() throws Exception {
        UbcTestStore.reset();
    }

    @Test
    public void eventIsStoredWithItsValues() throws Exception {
        UbcStatistics.onEvent("314", Collections.singletonMap("page", "home"));

        // The map is stored as its JSON text in the content column.
        assertEquals("{\"page\":\"home\"}", UbcTestStore.query("SELECT content FROM event WHERE eventid = '314'"));
    }

    @Test
    public void launchOpensStartupSpeedFlow() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup takes MainActivity through create, start and resume, as a launcher start would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();

        assertEquals("127", UbcTestStore.query("SELECT flowid FROM flow WHERE flowid = '127'"));
        // The activity is taken down after the read, so the flow is checked while the app is still
        // open.
        main.pause().stop().destroy();
    }

    @Test
    public void configWithSwitchOneIsSwitchedOn() {
        BehaviorDbAdapter adapter = new BehaviorDbAdapter(RuntimeEnvironment.getApplication());
        // The second field, "1", is the switch value that the test name refers to.
        adapter.updateConfig(Collections.singletonList(new ConfigItem("90078", "1", 0, "0")));
        HashSet<String> on = new HashSet<>();
        HashSet<String> off = new HashSet<>();
        // Only the first two sets are checked: the ids switched on and the ids switched off.
        adapter.loadConfig(on, off, new HashSet<>(), new HashSet<>(), new HashMap<>(), new HashMap<>(),
                new HashMap<>());

        assertTrue(on.contains("90078") && !off.contains("90078"));
    }
}
