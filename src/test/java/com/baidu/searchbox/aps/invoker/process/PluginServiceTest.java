package com.baidu.searchbox.aps.invoker.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.searchbox.aps.ApsSingletons;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;
import com.baidu.searchbox.personalcenter.robot.RobotNewsObservable;
import com.baidu.searchbox.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plugin call service: the plugin process tells the host, through the bound service, that a
 * plugin page was shown, and the host then counts the plugin as open. A plugin call made through
 * it is recorded under the called method.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        ApsSingletons.reset();
        app = RuntimeEnvironment.getApplication();
        PluginManager.init(app);
    }

    @Test
    public void aResumeNoticeThroughTheBoundServiceMarksThePluginOpen() throws Exception {
        PluginService service = Robolectric.buildService(PluginService.class).create().get();
        IPluginInvoker invoker = IPluginInvoker.Stub.asInterface(service.onBind(new Intent(app, PluginService.class)));
        assertFalse(PluginInvokeManager.getInstance(app).hasOpen("com.example.plugin.demo"));

        invoker.loadPlugin("com.example.plugin.demo");

        assertTrue(PluginInvokeManager.getInstance(app).hasOpen("com.example.plugin.demo"));
    }

    @Test
    public void aCallThroughTheBoundServiceIsRecordedUnderItsMethod() throws Exception {
        PluginService service = Robolectric.buildService(PluginService.class).create().get();
        IPluginInvoker invoker = IPluginInvoker.Stub.asInterface(service.onBind(new Intent(app, PluginService.class)));
        RobotNewsObservable.release();
        PreferenceUtils.setInt("robot_news_unread_count", 2);

        // The robot plugin is not installed here, so the call ends at once and its result is
        // recorded; a recorded call of the robot's callXiaoDu marks its news read.
        invoker.invokeWithCallbacks("com.baidu.robot", "callXiaoDu", null, null, false, null,
                null, null, 0, null);

        assertEquals(0, RobotNewsObservable.getInstance().getUnreadCount());
    }
}
