/*
 * Checks when a page on a given site may open a non-web URL, such as another app's scheme, under
 * the site list the server sends. SchemeDispatchUtils is static and reads its context from
 * AppContextHolder, which setUp fills before each test. The tests save lists with saveConfig and
 * then ask isUrlAllowed, shouldLoadUrl and isLoadAllowed about a page URL paired with a target
 * URL.
 */
package com.baidu.searchbox.schemedispatch.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SchemeDispatchUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the static utilities the app context they read the stored list with.
        AppContextHolder.init(app);
    }

    @Test
    public void appSchemesFollowTheServersSiteList() {
        // Before any list, a page may open apps.
        assertTrue(SchemeDispatchUtils.isUrlAllowed(app, "http://any.example/a", "tieba://open"));

        // A JSON array of domains is accepted and stored.
        assertTrue(SchemeDispatchUtils.saveConfig("[\"baidu.com\"]"));

        // A subdomain of a listed domain is allowed, and the bare domain itself is allowed too.
        assertTrue(SchemeDispatchUtils.shouldLoadUrl(app, "https://m.baidu.com/s", "tieba://open"));
        assertTrue(SchemeDispatchUtils.isLoadAllowed(app, "https://baidu.com/", "tieba://open"));
        // "evilbaidu.com" ends with the same letters but is not a subdomain, so matching goes by
        // whole host labels, not by a plain string suffix.
        assertFalse(SchemeDispatchUtils.isUrlAllowed(app, "https://evilbaidu.com/", "tieba://open"));
        // A page with no URL is refused once a list exists.
        assertFalse(SchemeDispatchUtils.isUrlAllowed(app, null, "tieba://open"));
        // Web pages always load.
        assertTrue(SchemeDispatchUtils.isUrlAllowed(app, "https://evil.example/", "https://x.example/"));
    }

    @Test
    public void badListIsNotStored() {
        assertTrue(SchemeDispatchUtils.saveConfig("[\"baidu.com\"]"));
        // Text that is not a JSON list is rejected and not stored.
        assertFalse(SchemeDispatchUtils.saveConfig("not a list"));

        // This is refused, and with no list at all it would have been allowed, so the earlier list
        // is still in force after the bad save.
        assertFalse(SchemeDispatchUtils.isUrlAllowed(app, "https://other.example/", "tieba://open"));
        // An empty target is refused, even from a listed site.
        assertFalse(SchemeDispatchUtils.isUrlAllowed(app, "https://m.baidu.com/", ""));
    }
}
