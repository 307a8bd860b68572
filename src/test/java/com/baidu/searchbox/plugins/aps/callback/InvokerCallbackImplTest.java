/*
 * Calls PluginInvoker.invokeHost as a plugin would, with a manager id, a method name, parameter
 * types, arguments, the plugin's package and a callback. The callback runs before invokeHost
 * returns, since its result is checked right after with no looper idling. A method the host does
 * not open to plugins throws PluginInvokeException instead of running. The picture browser answers
 * true and starts its screen when the index is set, and answers false and starts nothing when the
 * index is empty.
 */
package com.baidu.searchbox.plugins.aps.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A plugin calling the host: the call goes to the manager named by its id, but only to methods
 * that the host marks open to plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class InvokerCallbackImplTest {

    @Test
    public void pluginOpensThePictureBrowserButNotClosedMethods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        final Object[] result = new Object[2];
        // The JSON gives a type, an index of "1" and two image URLs.
        PluginInvoker.invokeHost(7, "launchPictureBrowser", new Class<?>[] {Context.class, String.class},
                new Object[] {app, "{\"type\":\"0\",\"index\":\"1\",\"url\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"]}"},
                "com.demo.plugin", new HostInvokeCallback() {
                    @Override
                    public void onResult(int statusCode, Object r) {
                        result[0] = statusCode;
                        result[1] = r;
                    }
                });
        // Only the returned object is checked; a TRUE value means the browser was launched.
        assertEquals(Boolean.TRUE, result[1]);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureBrowseActivity.class.getName(), started.getComponent().getClassName());

        try {
            // No callback is passed, because the call must throw before any result exists.
            PluginInvoker.invokeHost(6, "setScreenDensity", new Class<?>[] {Context.class},
                    new Object[] {app}, "com.demo.plugin", null);
            // Reached only if invokeHost returned normally.
            fail("a method not open to plugins ran");
        } catch (PluginInvokeException e) {
            // The exception message names the refused method.
            assertTrue(e.getMessage().contains("setScreenDensity"));
        }
    }

    @Test
    public void pictureBrowserCallWithAnEmptyIndexAnswersFalse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        final Object[] result = new Object[1];
        PluginInvoker.invokeHost(7, "launchPictureBrowser", new Class<?>[] {Context.class, String.class},
                new Object[] {app, "{\"type\":\"0\",\"index\":\"\",\"url\":[\"http://img.example/1.jpg\"]}"},
                "com.demo.plugin", new HostInvokeCallback() {
                    @Override
                    public void onResult(int statusCode, Object r) {
                        result[0] = r;
                    }
                });
        // An empty index makes the browser answer FALSE.
        assertEquals(Boolean.FALSE, result[0]);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
