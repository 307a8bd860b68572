/*
 * Grants location permission, enables the network provider on the device's location service, and
 * registers a listener with the app's LocationManager. It then feeds one WGS84 fix near Beijing
 * and polls the main looper for up to about two seconds. The listener should get the fix tagged as
 * bd09ll and shifted by a bounded amount. Both location singletons are cleared before and after,
 * so each run builds them afresh with the current application.
 */
package com.baidu.searchbox.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.baidu.searchbox.location.SearchBoxLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Device location for the app's parts: a request gets the device's next fix, turned into bd09ll
 * coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    @Before
    @After
    public void forgetManagers() throws Exception {
        // both keep the context of the app that first asked
        for (Class<?> c : new Class<?>[]{LocationManager.class, SearchBoxLocationManager.class}) {
            // Each singleton sits in a private static sInstance, which is set back to null through
            // reflection.
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void requestGetsNextFixInBd09ll() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Without fine-location permission the request could be refused and reach onError instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager device =
                (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        // A one-element array lets the anonymous listener store its result, since it can only
        // capture effectively final locals.
        final LocationManager.LocationInfo[] got = new LocationManager.LocationInfo[1];

        LocationManager.getInstance(app).requestLocation(new LocationManager.LocationListener() {
            @Override
            public void onReceiveLocation(LocationManager.LocationInfo info) {
                got[0] = info;
            }

            @Override
            public void onError(int errCode) {
            }
        });
        Location fix = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // Stamped with the current time so the fix is fresh when it arrives.
        fix.setTime(System.currentTimeMillis());
        shadowOf(device).simulateLocation(fix);
        // The address is looked up off the main thread, which then hands the fix over.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            // At most 100 rounds of 20 ms, so about 2 s, and the loop stops as soon as the
            // listener has been called.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull("the listener gets the fix", got[0]);
        assertEquals(LocationManager.COOR_TYPE_BD, got[0].coorType);
        // bd09ll lies a few hundred metres off the device's wgs84 position around Beijing
        double dLat = got[0].latitude - 39.9087;
        double dLng = got[0].longitude - 116.3975;
        // The bounds are in degrees: latitude should rise by 0.001 to 0.02 and longitude by 0.005
        // to 0.03; the message shows both deltas when it fails.
        assertTrue(dLat + "," + dLng, dLat > 0.001 && dLat < 0.02 && dLng > 0.005 && dLng < 0.03);
    }
}
