/*
 * Robolectric test that grants the location permission, fakes a last known GPS fix, starts a test
 * server that answers with an empty JSON object and sends a request through an anonymous request
 * subclass with location switched on. The first request the server received is then searched for
 * the encoded position.
 */
package com.baidu.searchbox.ui.common.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A request whose source needs the location sends the device's last known position. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    @Test
    public void locationRequestSendsTheLastKnownPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The URL processor keeps the first context it was given; this test's app has the location.
        ReflectionHelpers.setStaticField(UrlProcessor.class, "sInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Longitude 116.4 and latitude 39.9 are expected as loc=116.400000,39.900000: longitude
        // first, six decimals each, the comma encoded as %2C.
        here.setLongitude(116.4);
        here.setLatitude(39.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // try-with-resources closes the test server when the test ends, even when an assertion
        // fails.
        try (TestServer server = TestServer.start("{}")) {
            // pointConfig is given the config key SEARCH_BOX_HOST, so the request is expected to
            // go to this test server.
            server.pointConfig("SEARCH_BOX_HOST");
            NetRequest request = new NetRequest(app, "list", "all") {
                // Returns null, so any loc value in the sent request comes from the location
                // setting, not from this list.
                public List<RequestParam<?>> getParams() {
                    return null;
                }

                public ResponseCallback.ResponseHandler2<JSONObject> getResponseHandler() {
                    // A plain handler; the test checks what the server received, not the parsed
                    // response.
                    return new ResponseCallback.ResponseHandler2<JSONObject>();
                }
            };
            request.setNeedsLocation(true);
            request.acquire();
            // takeRequest returns the text of the request the server received, which also serves
            // as the failure message.
            String sent = server.takeRequest();
            assertTrue(sent, sent.contains("loc=116.400000%2C39.900000"));
        }
    }
}
