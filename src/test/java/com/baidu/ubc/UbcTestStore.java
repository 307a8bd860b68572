package com.baidu.ubc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test support: UbcStatistics keeps its database and context from the app that first used it, so
 * a test forgets them before and after it runs, and reads what the UBC thread stored.
 */
public final class UbcTestStore {

    private UbcTestStore() {
    }

    /** Lets the next UBC call open the current app's database. */
    public static void reset() throws ReflectiveOperationException {
        for (String name : new String[]{"sDbAdapter", "sContext"}) {
            Field f = UbcStatistics.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Waits for the UBC thread to finish what it was given, then reads one value (null if none). */
    public static String query(String sql, String... args) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        UbcStatistics.post(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        File file = RuntimeEnvironment.getApplication().getDatabasePath("bdbehavior.db");
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
