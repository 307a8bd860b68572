/*
 * Turns the speed monitor on by writing SPEED_MONITOR=true into searchbox_config.ini on external
 * storage and reloading SearchBoxConfig. The test then launches MainActivity, ends the shared flow
 * logger and looks among the sent broadcasts for the speed monitor action. setUp and tearDown both
 * release the logger singleton, so each test gets one created under its own config. tearDown also
 * deletes the file and reloads the config, so the flag does not carry over to other tests.
 */
package com.baidu.searchbox.util.speedflow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.config.TestConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/**
 * Startup speed log: with the speed monitor on, the main screen marks its start in the flow log,
 * and ending the flow (as the home feed does once shown) sends the points to the monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedLogJobTest {
    /**
     * The config file is read only when loadConfig runs, so writing it has no effect until that
     * call.
     */
    private final File ini = new File(Environment.getExternalStorageDirectory(), "searchbox_config.ini");

    @Before
    public void setUp() throws Exception {
        // Releases any logger an earlier test left behind, so getInstance later returns one
        // created under this config.
        FlowSpeedLoggerHolder.releaseInstance();
        ini.getParentFile().mkdirs();
        FileWriter w = new FileWriter(ini);
        w.write("SPEED_MONITOR=true\n");
        w.close();
        SearchBoxConfig.loadConfig(null);
    }

    @After
    public void tearDown() {
        FlowSpeedLoggerHolder.releaseInstance();
        ini.delete();
        SearchBoxConfig.loadConfig(null);
        TestConfigs.clear();
    }

    @Test
    public void launchPointsReachSpeedMonitor() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(logger);
        // Ending the flow sends its points, as the home feed does once shown.
        logger.end();

        String points = null;
        // If several matching broadcasts were sent, the last one's points are kept.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.baidu.searchbox.speed.monitor".equals(sent.getAction())) {
                points = sent.getStringExtra("point_data");
            }
        }
        assertNotNull("the monitor gets the flow", points);
        // The points must include key 010102 with its point 0 at value 0.
        assertTrue(points, points.contains("\"010102\":{\"pt\":{\"0\":0"));
        // Runs the activity through its teardown lifecycle so it does not linger into later tests.
        main.pause().stop().destroy();
    }
}
