/*
 * Saves a preference through one module instance and reads it through a second instance built on a
 * fresh context. This shows that the value outlives the module and its context, and that a key
 * never saved yields the caller's default.
 */
package com.baidu.searchbox.reactnative.modules;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Host prefs for RN pages ("RNSearchBoxModule"): a value one page saves is read by a later page. */
@RunWith(RobolectricTestRunner.class)
public class RNSearchBoxModuleTest {

    @Test
    public void savedPreferenceIsReadByLaterPage() {
        RNSearchBoxModule first = new RNSearchBoxModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        first.initialize();
        Answer saved = new Answer();
        first.saveSharedPreference("last_city", "Xian", saved);
        assertEquals("success", saved.map.getString("result"));

        // A new module on a new context proves the value was kept for the app and not held in the
        // first module.
        RNSearchBoxModule later = new RNSearchBoxModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        later.initialize();
        Answer read = new Answer();
        later.getSharedPreference("last_city", "none", read);
        assertEquals("Xian", read.map.getString("result"));
        Answer missing = new Answer();
        // For a key that was never saved, the default passed by the caller ("none") comes back as
        // the result.
        later.getSharedPreference("unset_key", "none", missing);
        assertEquals("none", missing.map.getString("result"));
    }

    /**
     * Keeps the last resolved value as a ReadableMap and ignores rejects. A rejected call leaves
     * map null, so the getString assertion that follows fails.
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
