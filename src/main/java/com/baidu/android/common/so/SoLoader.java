package com.baidu.android.common.so;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.runtime.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads the app's native libraries by name ("fb", "libfb" or "libfb.so" alike): first from the
 * system's library path, then from the app's own native library folder. Remembers which loaded,
 * and reports a failure to the statistics library when asked.
 */
public final class SoLoader {

    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;
    private static final String TAG = "SoLoader";

    private static final Set<String> LOADED = Collections.synchronizedSet(new HashSet<String>());

    private SoLoader() {
    }

    /** Loads the library and reports a failure; true if it is loaded. */
    public static boolean load(Context context, String name) {
        return load(context, name, true);
    }

    /** Loads the library, reporting a failure only if asked; true if it is loaded. */
    public static boolean load(Context context, String name, boolean reportFailure) {
        String shortName = shortName(name);
        if (TextUtils.isEmpty(shortName)) {
            return false;
        }
        if (LOADED.contains(shortName)) {
            return true;
        }
        Throwable failure;
        try {
            System.loadLibrary(shortName);
            LOADED.add(shortName);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            failure = e;
        }
        if (context != null && context.getApplicationInfo() != null
                && context.getApplicationInfo().nativeLibraryDir != null) {
            File file = new File(context.getApplicationInfo().nativeLibraryDir, "lib" + shortName + ".so");
            if (file.isFile()) {
                try {
                    System.load(file.getAbsolutePath());
                    LOADED.add(shortName);
                    return true;
                } catch (UnsatisfiedLinkError | SecurityException e) {
                    failure = e;
                }
            }
        }
        if (DEBUG) {
            Log.w(TAG, "can't load " + shortName, failure);
        }
        if (reportFailure) {
            JSONObject event = new JSONObject();
            try {
                event.put("name", shortName);
                event.put("error", String.valueOf(failure));
            } catch (JSONException e) {
                // both values are plain strings
            }
            SoUtils.onEvent(SoUtils.EVENT_SO_LOAD_FAILED, event.toString());
        }
        return false;
    }

    /** True if the library was loaded through this class. */
    public static boolean isSoLoadedSucc(String name) {
        return LOADED.contains(shortName(name));
    }

    private static String shortName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        if (n.endsWith(".so")) {
            n = n.substring(0, n.length() - 3);
        }
        if (n.startsWith("lib")) {
            n = n.substring(3);
        }
        return n;
    }
}
