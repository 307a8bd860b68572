/*
 * Starts BWebKitFactory on the Robolectric application, selects the platform engine and checks
 * that a cookie stored through BCookieManager comes back for the same host. The second test asks
 * for ENGINE_BLINK, which is not available here. It expects a false result, the previous engine
 * kept, and 1 from getLoadErrorCode(7).
 */
package com.baidu.webkit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Engine start-up as the app runs it: the platform engine is chosen, cookies go through it. */
@RunWith(RobolectricTestRunner.class)
public class BWebKitFactoryTest {

    @Test
    public void platformEngineStartsAndKeepsCookies() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(BWebKitFactory.init(context, "test_app"));
        assertTrue(BWebKitFactory.setEngine(BWebKitFactory.ENGINE_ORIGINAL));
        assertEquals(BWebKitFactory.ENGINE_ORIGINAL, BWebKitFactory.getCurEngine());

        BCookieManager cookies = BCookieManager.getInstance();
        cookies.setCookie("https://m.example.com/", "BDUSS=abc");
        // The cookie was set for path "/", which matches every path on the host, so "/s?word=x"
        // must receive it.
        assertTrue(cookies.getCookie("https://m.example.com/s?word=x").contains("BDUSS=abc"));
    }

    @Test
    public void missingOrUnknownEngineIsReportedNotChosen() {
        Context context = RuntimeEnvironment.getApplication();
        // Results are not asserted here; these calls only set the starting engine that the checks
        // further down expect to stay unchanged.
        BWebKitFactory.init(context, "test_app");
        BWebKitFactory.setEngine(BWebKitFactory.ENGINE_ORIGINAL);

        // No kernel engine is installed: asking for it fails and keeps the platform engine.
        assertFalse(BWebKitFactory.isEngineAvailable(BWebKitFactory.ENGINE_BLINK));
        assertFalse(BWebKitFactory.setEngine(BWebKitFactory.ENGINE_BLINK));
        assertEquals(BWebKitFactory.ENGINE_ORIGINAL, BWebKitFactory.getCurEngine());
        assertEquals(1, BWebKitFactory.getLoadErrorCode(7).getInt());
    }
}
