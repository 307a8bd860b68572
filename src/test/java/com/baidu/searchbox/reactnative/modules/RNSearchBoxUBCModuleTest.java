package com.baidu.searchbox.reactnative.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Stats from RN pages ("RNSearchBoxUBC"): an event with an id and values is stored by UBC for
 * upload; one without values is refused with code 101 and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RNSearchBoxUBCModuleTest {

    /** UBC keeps the database of the app that first used it; each test starts and ends without it. */
    @Before
    @After
    public void forgetUbcStore() throws Exception {
        for (String name : new String[]{"sDbAdapter", "sContext"}) {
            Field f = Class.forName("com.baidu.ubc.UbcStatistics").getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void pageEventIsStoredAndOneWithoutValuesRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RNSearchBoxUBCModule ubc = new RNSearchBoxUBCModule(new ReactApplicationContext(app));
        ubc.initialize();

        Answer refused = new Answer();
        ubc.event("{\"actionId\":\"561\"}", refused);
        assertEquals("101", refused.code);

        Answer stored = new Answer();
        ubc.event("{\"actionId\":\"562\",\"value\":{\"page\":\"weather\",\"type\":\"show\"}}", stored);
        assertNull(stored.code);
        String content = null;
        for (int i = 0; i < 100 && content == null; i++) {
            Thread.sleep(30);
            content = read(app, "SELECT content FROM event WHERE eventid = ?", "562");
        }
        assertEquals("{\"page\":\"weather\",\"type\":\"show\"}", content);
        assertNull(read(app, "SELECT content FROM event WHERE eventid = ?", "561"));
    }

    private static String read(Application app, String sql, String arg) {
        File file = app.getDatabasePath("bdbehavior.db");
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, new String[]{arg})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            db.close();
        }
    }

    private static class Answer implements Promise {
        String code;

        @Override
        public void resolve(Object value) {
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
        }

        @Override
        public void reject(Throwable e) {
        }
    }
}
