package com.baidu.browser.hijack;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.config.ExtraCommandListener;
import com.baidu.searchbox.net.config.ExtraCommandListener.ExtraCommandData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Hijack lists from the server's config command: a list with both its white and black parts is
 * stored with its version, which the next config request reports; anything else is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiHijackPatternsTest {

    private static void deliver(String version, String content) {
        Context context = RuntimeEnvironment.getApplication();
        NetPayload payload = new NetPayload();
        payload.add(new ExtraCommandData("antihijack", version, content));
        NetResponse response = new NetResponse();
        response.setPayload(payload);
        new ExtraCommandListener().handleResponse(context, response);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void completeListsAreStoredWithTheirVersion() {
        deliver("7", "{\"s1wl\":[\"m\\\\.example\\\\.com\"],\"s2bl\":[\"evil\\\\.example\"]}");
        assertEquals("7", AntiHijackPatterns.getVersion());
        // A list without its black part, or with a version that is no number, changes nothing.
        deliver("8", "{\"s1wl\":[\"x\"]}");
        deliver("v9", "{\"s1wl\":[],\"s2bl\":[]}");
        assertEquals("7", AntiHijackPatterns.getVersion());
    }
}
