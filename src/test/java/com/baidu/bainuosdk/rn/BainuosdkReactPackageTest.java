/*
 * Checks, under Robolectric, that the native module the RN package hands out keeps the chosen
 * city. The test first sets the SDK's static application context and local prefs, then takes the
 * DbModule from the package's module list. It reads the city through a promise, stores a city as
 * JSON, and reads it again. The after-hook clears the static state by reflection, so no other test
 * starts with a city already stored.
 */
package com.baidu.bainuosdk.rn;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.rn.module.db.DbModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Native modules of the deals RN bundle: the package hands out "DbModule", through which the
 * bundle stores the chosen city and reads it back; with none stored the default city is given.
 */
@RunWith(RobolectricTestRunner.class)
public class BainuosdkReactPackageTest {

    /**
     * Nulling CityPrefs' private static "instance" field forces a fresh CityPrefs on next use;
     * otherwise the city stored below would be read back in place of the default by a later test
     * in the same process.
     */
    @After
    public void dropSdkState() throws Exception {
        java.lang.reflect.Field prefs = com.baidu.bainuosdk.local.city.CityPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        NuomiApplication.mApplicationContext = null;
    }

    @Test
    public void dbModuleStoresAndReadsChosenCity() {
        Application app = RuntimeEnvironment.getApplication();
        // What the SDK's start-up does before any bundle runs.
        NuomiApplication.mApplicationContext = app;
        LocalPrefs.init(app);
        // Stays null if the package creates no DbModule, so the getCity call below then fails with
        // NullPointerException; if several were created, the last one wins.
        DbModule db = null;
        for (NativeModule module : new BainuosdkReactPackage().createNativeModules(new ReactApplicationContext(app))) {
            if (module instanceof DbModule) {
                db = (DbModule) module;
            }
        }
        // The map is read right after getCity returns, so the test needs the promise resolved
        // during the call; a rejection or a later resolve leaves map null and the test fails.
        Answer before = new Answer();
        db.getCity(before);
        assertEquals("131", before.map.getString("citycode"));

        db.setSelectedCityInfo("{\"cityname\":\"Shanghai\",\"cityid\":\"200010000\",\"citycode\":\"289\"}");
        Answer after = new Answer();
        db.getCity(after);
        assertEquals("Shanghai", after.map.getString("cityname"));
        assertEquals("289", after.map.getString("citycode"));
    }

    /**
     * Promise that keeps only the resolved value, cast to ReadableMap; both reject overloads do
     * nothing.
     */
    private static class Answer implements Promise {
        ReadableMap map;

        @Override
        public void resolve(Object value) {
            map = (ReadableMap) value;
        }

        @Override
        public void reject(String code, String message) {
        }

        @Override
        public void reject(Throwable e) {
        }
    }
}
