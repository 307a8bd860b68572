package com.baidu.sapi2.biometrics.base.dynamicupdate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * The check's settings that the server may update, kept in private prefs per native module; a
 * value never set reads as null, and the caller falls back to its default.
 */
public class LocalConfigOptions {
    private static final String PREFS = "sapi_bio_config";
    private static LocalConfigOptions instance;

    private final SharedPreferences prefs;

    /** A native module of the check (4 is the face check). */
    public static class SoModle {
        public final int id;
        public final String name;

        SoModle(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private LocalConfigOptions(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LocalConfigOptions getInstance(Context context) {
        if (instance == null) {
            instance = new LocalConfigOptions(context);
        }
        return instance;
    }

    public static SoModle getModle(int id) {
        return new SoModle(id, id == 4 ? "liveness" : "module" + id);
    }

    public String getFirstRecogTime(Context context, String modleName) {
        return prefs.getString(modleName + "_first_recog_time", null);
    }

    public String getFirstRecogType(Context context, String modleName) {
        return prefs.getString(modleName + "_first_recog_type", null);
    }

    public void setFirstRecog(String modleName, String time, String type) {
        prefs.edit().putString(modleName + "_first_recog_time", time)
                .putString(modleName + "_first_recog_type", type).apply();
    }
}
