package com.baidu.android.common;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's handler of uncaught exceptions: writes the crash (time, thread, stack trace) to a
 * private file so that it can be looked at after the restart, then hands the exception to the
 * handler that was installed before (which ends the process as usual).
 */
public class BdUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /** The crash file in the app's files folder; each crash replaces the last one. */
    public static final String CRASH_FILE = "last_crash.txt";

    private final Thread.UncaughtExceptionHandler mPrevious;

    /** Wraps the handler that was installed before (may be null). */
    public BdUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        writeCrash(thread, ex);
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }

    private static void writeCrash(Thread thread, Throwable ex) {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), CRASH_FILE), false));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            writer.println("thread: " + (thread == null ? "" : thread.getName()));
            ex.printStackTrace(writer);
        } catch (IOException e) {
            // the crash still goes to the previous handler
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
