package com.baidu.sapi2.biometrics.liveness.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Sends the check's statistics to the pass server; the stand-in logs them.
 */
public final class SapiStatService {
    private static final String TAG = "SapiStatService";

    private SapiStatService() {
    }

    public static void onEvent(String name, Map<String, String> params, Context context) {
        Log.d(TAG, name + " " + params);
    }
}
