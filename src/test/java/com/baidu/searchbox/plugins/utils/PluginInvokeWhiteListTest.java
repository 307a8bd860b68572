/*
 * Feeds server replies through ExtraCommandListener.handleResponse and then asks
 * PInvokeWhiteListUtils and PluginFilterManager what they now allow. Each test builds its reply
 * with deliver. tearDown saves an empty list on the instance from getInstance, so one test's hosts
 * cannot carry into the next. The assertions show that a listed host also admits its subdomains
 * (m.example.com for example.com) but not a name that only ends in the same letters
 * (badexample.com), and that a listed js package passes from any host.
 */
package com.baidu.searchbox.plugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.config.ExtraCommandListener;
import com.baidu.searchbox.net.config.ExtraCommandListener.ExtraCommandData;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server commands that allow pages and third parties to call plugins: the config handler stores
 * the lists, and the checks made before a page's plugin call read them.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInvokeWhiteListTest {

    /**
     * Only method run of class Api in com.demo.plugin is allowed for third parties, so a call to
     * stop is refused; the js part holds one package and the given host, e.g.
     * whiteList("example.com") gives the host list ["example.com"].
     */
    private static String whiteList(String host) {
        return "{\"third\":[{\"pkg\":\"com.demo.plugin\",\"info\":[{\"class\":\"Api\",\"method\":[{\"name\":\"run\"}]}]}],"
                + "\"js\":{\"pkg\":[\"com.demo.js\"],\"host\":[\"" + host + "\"]}}";
    }

    /**
     * Each call is one reply that holds exactly one command of the given type, version and
     * content, handled by a fresh listener.
     */
    private static void deliver(String type, String version, String content) {
        Context context = RuntimeEnvironment.getApplication();
        NetPayload payload = new NetPayload();
        payload.add(new ExtraCommandData(type, version, content));
        NetResponse response = new NetResponse();
        response.setPayload(payload);
        new ExtraCommandListener().handleResponse(context, response);
    }

    /**
     * Runs after every test, including failed ones, so the next test starts from an empty list.
     */
    @After
    public void tearDown() {
        PluginInvokeWhiteList.getInstance().saveWhiteList(RuntimeEnvironment.getApplication(), "");
    }

    @Test
    public void serverListsDecideWhoMayCallPlugins() {
        Context context = RuntimeEnvironment.getApplication();
        // Type "plugin_invoker" carries the whitelist and "plugin_list" the filter list; both go
        // through the same handler.
        deliver("plugin_invoker", "7", whiteList("example.com"));
        deliver("plugin_list", "3", "[\"com.hidden.plugin\"]");

        // The handler keeps the command's version under plugin_invoker_v; "0" is only the default
        // for when nothing is stored.
        assertEquals("7", NetConfigStore.getString(context, "plugin_invoker_v", "0"));
        assertTrue(PInvokeWhiteListUtils.checkJsPkgAndHost(context, null, "m.example.com"));
        // The package matches, so the unlisted host does not matter.
        assertTrue(PInvokeWhiteListUtils.checkJsPkgAndHost(context, "com.demo.js", "evil.org"));
        assertFalse(PInvokeWhiteListUtils.checkJsPkgAndHost(context, null, "badexample.com"));
        assertTrue(PInvokeWhiteListUtils.checkPkgClassMethod("com.demo.plugin", "Api", "run"));
        assertFalse(PInvokeWhiteListUtils.checkPkgClassMethod("com.demo.plugin", "Api", "stop"));
        assertEquals(new HashSet<>(Arrays.asList("com.hidden.plugin")),
                PluginFilterManager.getInstance().getFilterList());
    }

    @Test
    public void aNewListReplacesTheHostsOfTheOldOne() {
        Context context = RuntimeEnvironment.getApplication();
        deliver("plugin_invoker", "1", whiteList("old.example"));
        assertTrue(PInvokeWhiteListUtils.checkJsPkgAndHost(context, null, "old.example"));
        // The old host is refused afterwards, so a new list replaces the stored hosts rather than
        // adding to them.
        deliver("plugin_invoker", "2", whiteList("new.example"));
        assertTrue(PInvokeWhiteListUtils.checkJsPkgAndHost(context, null, "new.example"));
        assertFalse(PInvokeWhiteListUtils.checkJsPkgAndHost(context, null, "old.example"));
    }

    @Test
    public void aListWithoutThirdPartiesStillLetsItsHostsCallPlugins() {
        Context context = RuntimeEnvironment.getApplication();
        // No "third" key at all: the js part is still stored and read.
        deliver("plugin_invoker", "4", "{\"js\":{\"pkg\":[\"com.demo.js\"],\"host\":[\"example.com\"]}}");
        assertTrue(PInvokeWhiteListUtils.checkJsPkgAndHost(context, null, "m.example.com"));
        assertTrue(PInvokeWhiteListUtils.checkJsPkgAndHost(context, "com.demo.js", "evil.org"));
    }
}
