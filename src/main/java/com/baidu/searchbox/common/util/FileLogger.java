package com.baidu.searchbox.common.util;

import android.content.Context;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a line per event (such as an entry activity being started by another app) to a
 * private log file, so that a debug build can show afterwards how the app was entered.
 * A release build writes nothing.
 */
public final class FileLogger {

    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    /** The log file in the app's files folder. */
    public static final String FILE_NAME = "searchbox_file_logger.log";
    private static final long MAX_SIZE = 512 * 1024;

    private FileLogger() {
    }

    /** Appends "time tag message" to the log file in a debug build. */
    public static void log(String tag, String message) {
        if (!DEBUG) {
            return;
        }
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        synchronized (FileLogger.class) {
            boolean append = file.length() < MAX_SIZE;
            FileWriter writer = null;
            try {
                writer = new FileWriter(file, append);
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                writer.write(time + " " + tag + " " + message + "\n");
            } catch (IOException e) {
                // a lost debug line is no harm
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                        // written or lost already
                    }
                }
            }
        }
    }
}
