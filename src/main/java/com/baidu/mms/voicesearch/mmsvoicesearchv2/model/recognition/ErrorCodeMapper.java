package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.voicesearch.middleware.utils.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Turns a recogniser error (the engine's error number or sub_error) into the four-digit code that
 * the voice panel shows an error for: 01xx microphone, 02xx network, 03xx no speech or no match,
 * 04xx server, 05xx client, 06xx app side. The resource sync may send a table that overrides the
 * built-in one; it is kept with its sign.
 */
public final class ErrorCodeMapper {

    static final String KEY_MAPPING = "error_code_mapping";
    static final String KEY_SIGN = "error_code_mapping_sign";

    private static final HashMap<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("1", "0201");  // network timeout
        DEFAULTS.put("2", "0203");  // network error
        DEFAULTS.put("3", "0101");  // audio recording error
        DEFAULTS.put("4", "0401");  // server error
        DEFAULTS.put("5", "0501");  // client error
        DEFAULTS.put("6", "0301");  // no speech
        DEFAULTS.put("7", "0302");  // no match
        DEFAULTS.put("8", "0102");  // recogniser busy
        DEFAULTS.put("9", "0103");  // no record permission
        DEFAULTS.put("11", "0601"); // pressed too short
        DEFAULTS.put("12", "0602"); // result timed out
    }

    private static ErrorCodeMapper sInstance;

    private final Context context;

    private ErrorCodeMapper(Context context) {
        this.context = context;
    }

    public static synchronized ErrorCodeMapper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ErrorCodeMapper(context != null ? context.getApplicationContext() : null);
        }
        return sInstance;
    }

    /**
     * The display code for an error: the synced table first, then the built-in one; an unknown
     * error gives "" (the panel then shows no error).
     */
    public String getErrorMessage(String error) {
        if (TextUtils.isEmpty(error)) {
            return "";
        }
        if (context != null) {
            String stored = PrefsStore.getString(context, KEY_MAPPING, "");
            if (!TextUtils.isEmpty(stored)) {
                try {
                    JSONObject json = new JSONObject(stored);
                    JSONObject table = json.optJSONObject("mapping");
                    String code = (table != null ? table : json).optString(error, "");
                    if (!TextUtils.isEmpty(code)) {
                        return code;
                    }
                } catch (JSONException e) {
                    // a broken table falls back to the built-in one
                }
            }
        }
        String code = DEFAULTS.get(error);
        return code != null ? code : "";
    }

    /** Keeps the table that the resource sync sent, with its "sign". */
    public static void saveMapping(Context context, JSONObject mapping) {
        if (context == null || mapping == null) {
            return;
        }
        PrefsStore.putValue(context, KEY_MAPPING, mapping.toString());
        PrefsStore.putValue(context, KEY_SIGN, mapping.optLong("sign", 0L));
    }

    /** The sign of the kept table, 0 when there is none. */
    public static long getMappingSign(Context context) {
        return PrefsStore.getLong(context, KEY_SIGN, 0L);
    }
}
