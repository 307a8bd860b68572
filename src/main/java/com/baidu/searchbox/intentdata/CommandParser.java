package com.baidu.searchbox.intentdata;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the app's JSON commands into intents and starts them. A command is a JSON object:
 * <ul>
 * <li>"mode": "0" opens an activity, "5" invokes a plugin and "6" opens a React Native page, each
 * through the intent in "intent" (intent: URI form) and the optional activity class in "class";
 * "2" opens the web page in "url" in the app's browser, in a new window when "nw" is true; "4" and
 * "7" hold a list of commands in "commands" and run the first one this version can run.</li>
 * <li>"min_v": the lowest app version code that can run the command.</li>
 * <li>"parakey": keys whose values come from the caller's arguments, in order; the key's own value
 * is the default. A web page gets them as query parameters, an intent as string extras.</li>
 * </ul>
 */
public class CommandParser {

    private static final boolean DEBUG = false;

    private static final String TAG = "CommandParser";

    static final String KEY_MODE = "mode";
    static final String KEY_INTENT = "intent";
    static final String KEY_CLASS = "class";
    static final String KEY_MIN_VERSION = "min_v";
    static final String KEY_COMMANDS = "commands";
    static final String KEY_URL = "url";
    static final String KEY_NEW_WINDOW = "nw";
    static final String KEY_PARA_KEY = "parakey";

    static final String MODE_ACTIVITY = "0";
    static final String MODE_URL = "2";
    static final String MODE_LIST = "4";
    static final String MODE_PLUGIN = "5";
    static final String MODE_RN = "6";
    static final String MODE_FALLBACK_LIST = "7";

    /** The action of the browser page that MainActivity opens for a web page. */
    static final String ACTION_VIEW = "com.baidu.searchbox.action.VIEW";
    static final String EXTRA_URL_NEW_WINDOW = "EXTRA_URL_NEW_WINDOW";
    static final String MAIN_ACTIVITY = "com.baidu.searchbox.MainActivity";
    static final String EXTRA_LIGHT_START_URL = "bdsb_light_start_url";

    protected CommandParser() {
    }

    /**
     * Parses a command text; null when it is not JSON or not runnable here.
     * The action says why the intent is wanted; every caller passes 1, opening it.
     */
    public static Intent parseCommand(Context context, String command, int action) {
        JSONObject json = toJson(command);
        return json == null ? null : parseCommand(context, json, action, null);
    }

    public static Intent parseCommand(Context context, JSONObject command, int action) {
        return parseCommand(context, command, action, null);
    }

    /**
     * Builds the intent of the command, or of the first runnable one of a list, filling its
     * "parakey" keys from args.
     */
    public static Intent parseCommand(Context context, JSONObject command, int action, JSONArray args) {
        JSONObject chosen = selectCommand(context, command);
        if (chosen == null) {
            return null;
        }
        return buildIntent(context, chosen, args);
    }

    /**
     * True when this version can run the command, or one of its list.
     */
    public static boolean isCommandAvailable(Context context, JSONObject command) {
        return selectCommand(context, command) != null;
    }

    public static boolean canInvoke(Context context, JSONObject command) {
        return command != null && parseCommand(context, command, 1) != null;
    }

    /**
     * Light browser pages measure their load from the home screen, so their intents carry the
     * start time.
     */
    public static boolean needsSpeedInfo(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_LIGHT_START_URL);
    }

    public static boolean invokeCommand(Context context, String command) {
        JSONObject json = toJson(command);
        return json != null && invokeJsonCommand(context, json, null);
    }

    public static boolean invokeCommand(Context context, JSONObject command, JSONArray args) {
        return invokeJsonCommand(context, command, args);
    }

    public static boolean invokeCommand(Context context, IntentPayload payload) {
        return invoke(context, payload);
    }

    /**
     * Parses the command with the given arguments and starts it.
     */
    public static boolean invokeJsonCommand(Context context, JSONObject command, JSONArray args) {
        if (context == null || command == null) {
            return false;
        }
        Intent intent = parseCommand(context, command, 1, args);
        return invoke(context, new IntentPayload(command, intent));
    }

    /**
     * Starts the intent that was parsed from the payload's command.
     */
    public static boolean invoke(Context context, IntentPayload payload) {
        if (context == null || payload == null || payload.mIntent == null) {
            return false;
        }
        Intent intent = payload.mIntent;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (DEBUG) {
                Log.w(TAG, "no activity for " + intent, e);
            }
        } catch (SecurityException e) {
            if (DEBUG) {
                Log.w(TAG, "not allowed to start " + intent, e);
            }
        }
        return false;
    }

    /** Same as {@link #invoke}; the name that splash and search callers use. */
    public static boolean dispatch(Context context, IntentPayload payload) {
        return invoke(context, payload);
    }

    /**
     * Writes a command: its mode, intent, type and data, web page and new-window flag, plus the
     * id and extra data of the caller (a shared page gives its browser type as the id).
     */
    public static String createCommand(String mode, Intent intent, String type, String data,
            String url, boolean newWindow, String id, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_MODE, mode);
            if (intent != null) {
                json.put(KEY_INTENT, intent.toUri(Intent.URI_INTENT_SCHEME));
            }
            if (type != null) {
                json.put("type", type);
            }
            if (data != null) {
                json.put("data", data);
            }
            if (url != null) {
                json.put(KEY_URL, url);
            }
            json.put(KEY_NEW_WINDOW, newWindow);
            if (id != null) {
                json.put("id", id);
            }
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    private static JSONObject toJson(String command) {
        if (TextUtils.isEmpty(command)) {
            return null;
        }
        try {
            return new JSONObject(command);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.w(TAG, "not a command: " + command);
            }
            return null;
        }
    }

    /**
     * The command itself when this version runs it, for a list the first such entry, else null.
     */
    static JSONObject selectCommand(Context context, JSONObject command) {
        if (command == null || !isVersionSupported(context, command)) {
            return null;
        }
        String mode = command.optString(KEY_MODE);
        if (MODE_LIST.equals(mode) || MODE_FALLBACK_LIST.equals(mode)) {
            JSONArray commands = command.optJSONArray(KEY_COMMANDS);
            if (commands == null) {
                return null;
            }
            for (int i = 0; i < commands.length(); i++) {
                JSONObject chosen = selectCommand(context, commands.optJSONObject(i));
                if (chosen != null && buildIntent(context, chosen, null) != null) {
                    return chosen;
                }
            }
            return null;
        }
        if (MODE_ACTIVITY.equals(mode) || MODE_PLUGIN.equals(mode) || MODE_RN.equals(mode)
                || MODE_URL.equals(mode)) {
            return command;
        }
        return null;
    }

    static boolean isVersionSupported(Context context, JSONObject command) {
        String minVersion = command.optString(KEY_MIN_VERSION);
        if (TextUtils.isEmpty(minVersion)) {
            return true;
        }
        long min;
        try {
            min = Long.parseLong(minVersion.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return getVersionCode(context) >= min;
    }

    private static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Builds the intent of one command that is not a list; null when it lacks what its mode needs.
     */
    private static Intent buildIntent(Context context, JSONObject command, JSONArray args) {
        String mode = command.optString(KEY_MODE);
        JSONObject paraKeys = command.optJSONObject(KEY_PARA_KEY);
        if (MODE_URL.equals(mode)) {
            String url = command.optString(KEY_URL);
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            url = fillUrl(url, paraKeys, args);
            Intent intent = new Intent(ACTION_VIEW, Uri.parse(url));
            intent.setComponent(new ComponentName(context.getPackageName(), MAIN_ACTIVITY));
            intent.putExtra(EXTRA_URL_NEW_WINDOW, command.optBoolean(KEY_NEW_WINDOW, false));
            return intent;
        }
        String uri = command.optString(KEY_INTENT);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            try {
                // Some commands leave out the "intent:" prefix.
                intent = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e2) {
                return null;
            }
        }
        // "class" names an activity of this app.
        String className = command.optString(KEY_CLASS);
        if (!TextUtils.isEmpty(className)) {
            intent.setComponent(new ComponentName(context.getPackageName(), className));
        }
        fillExtras(intent, paraKeys, args);
        return intent;
    }

    private static String fillUrl(String url, JSONObject paraKeys, JSONArray args) {
        if (paraKeys == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        Iterator<String> keys = paraKeys.keys();
        Map<String, String> values = new LinkedHashMap<String, String>();
        int i = 0;
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, argAt(args, i++, paraKeys.optString(key)));
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = values.containsKey(name) ? values.remove(name) : uri.getQueryParameter(name);
            builder.appendQueryParameter(name, value);
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static void fillExtras(Intent intent, JSONObject paraKeys, JSONArray args) {
        if (paraKeys == null) {
            return;
        }
        Iterator<String> keys = paraKeys.keys();
        int i = 0;
        while (keys.hasNext()) {
            String key = keys.next();
            intent.putExtra(key, argAt(args, i++, paraKeys.optString(key)));
        }
    }

    private static String argAt(JSONArray args, int index, String fallback) {
        if (args != null && index < args.length() && !args.isNull(index)) {
            return args.optString(index);
        }
        return fallback;
    }
}
