/*
 * Receives an intent whose data URI names an action, dispatches it, and then finishes. URIs that
 * SchemeUris recognises go to SchemeInvoker. Other URIs are routed by host to one of four nested
 * dispatcher classes, held in a static map and instantiated on each call. The utils dispatcher
 * checks a minimum app version and runs a sendIntent or invokeCommand action only after the target
 * intent passes canOpenIntent. It then reports an error code to UbcStatistics.
 */
package com.baidu.searchbox.schemedispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.CodeScannerActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.ActWhiteListUtils;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.schemedispatch.united.SchemeInvoker;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.scheme.util.SchemeUris;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BdBoxSchemeDispatchActivity extends BaseActivity {

    /**
     * Maps a URI host to its dispatcher class. The map is filled once in the static block and read
     * by dispatchIntent and hasDispatcher. A fresh instance is created on every dispatch, so
     * dispatchers hold no state between URIs.
     */
    private static HashMap<String, Class<? extends SchemeDispatcher>> dispatchers;

    static {
        dispatchers = new HashMap<String, Class<? extends SchemeDispatcher>>();
        dispatchers.put("imagesearch", ImageSearchSchemeDispatcher.class);
        dispatchers.put("voicesearch", VoiceSearchSchemeDispatcher.class);
        dispatchers.put("utils", UtilsSchemeDispatcher.class);
        dispatchers.put("url", UrlSchemeDispatcher.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        dispatchIntent(getIntent());

    }

    /**
     * A URI delivered to an already running instance is handled the same way as the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        dispatchIntent(intent);

    }

    /**
     * Routes one intent and finishes the activity in every case: when the intent, its data or its
     * host is missing, when the host is unknown, and when instantiation fails.
     */
    private void dispatchIntent(Intent intent) {

        if (intent != null) {

            Uri uri = intent.getData();

            if (uri != null) {
                String host = uri.getHost();

                if (SchemeUris.isSchemeUri(uri)) {

                    SchemeInvoker.invokeScheme(this, uri, "entrance");

                } else {

                    // An unknown or null host matches nothing, and the URI is dropped without any
                    // report.
                    Class<? extends SchemeDispatcher> cls = dispatchers.get(host);

                    if (cls != null) {
                        try {
                            // Each nested dispatcher is a static class with an implicit
                            // no-argument constructor, which newInstance requires.
                            SchemeDispatcher dispatcher = cls.newInstance();
                            dispatcher.dispatch(this, uri);

                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }

        // finish runs after dispatch so that this activity does not stay on screen.
        finish();

    }

    /** True when a host of the older scheme has a dispatcher here. */
    static boolean hasDispatcher(String host) {
        return host != null && dispatchers.containsKey(host);
    }

    /**
     * Returns true only when the intent passes the whitelist and, if it carries a non-empty
     * targetCommand extra, that extra parses as JSON into a command intent that also passes. A
     * null intent, or any exception while parsing targetCommand, yields false.
     */
    private static boolean canOpenIntent(Context context, Intent intent) {
        if (intent != null) {
            if (!ActWhiteListUtils.isInWhiteList(context, intent)) {
                return false;
            }
            String targetCommand = intent.getStringExtra("targetCommand");
            if (!TextUtils.isEmpty(targetCommand)) {
                try {
                    JSONObject jsonObject = new JSONObject(targetCommand);
                    Intent command = CommandParser.parseCommand(context, jsonObject, 1);
                    return ActWhiteListUtils.isInWhiteList(context, command);
                } catch (Exception e) {
                    return false;
                }
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens CodeScannerActivity and copies every query parameter into a string extra of the same
     * name, using the parameter's first value. For example, ?a=1&b=2 gives extras a="1" and b="2".
     */
    static class ImageSearchSchemeDispatcher implements SchemeDispatcher {

        @Override
        public void dispatch(Activity activity, Uri uri) {
            Set<String> parameterNames = uri.getQueryParameterNames();

            Intent intent = new Intent(activity, CodeScannerActivity.class);

            if (parameterNames != null) {

                for (Iterator<String> it = parameterNames.iterator(); it.hasNext();) {

                    String name = it.next();

                    intent.putExtra(name, uri.getQueryParameter(name));

                }

            }

            activity.startActivity(intent);

        }

    }

    /**
     * Starts voice search with the runtime's default parameters merged with the URI's query
     * parameters, leaving out the three removed names.
     */
    static class VoiceSearchSchemeDispatcher implements SchemeDispatcher {

        @Override
        public void dispatch(Activity activity, Uri uri) {
            // the set returned by the Uri cannot be modified, so work on a copy
            Set<String> parameterNames = new HashSet<String>(uri.getQueryParameterNames());

            // voice_source is read before removal because it is passed to buildFullParams as the
            // speech source instead of being merged.
            String speech_source = uri.getQueryParameter("voice_source");

            // 从全部参数中删除voice_source和search_source字段
            parameterNames.remove("voice_source");
            parameterNames.remove("search_source");
            parameterNames.remove("opennewwindow");

            String jsonStrFromRuntime = VoiceSearchParams.buildFullParams(activity, speech_source,
                    "schema", null, false);
            // If the runtime string is not valid JSON, it is passed on unmerged.
            String params = jsonStrFromRuntime;
            try {
                JSONObject paramsJSONObject = new JSONObject(jsonStrFromRuntime);
                // 向jsonobject写入从scheme中解析得到的参数。

                for (String key : parameterNames) {
                    // A query key that already exists in the runtime JSON overwrites the runtime
                    // value.
                    paramsJSONObject.put(key, uri.getQueryParameter(key));
                }
                params = paramsJSONObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(activity, params);
        }

    }

    /**
     * Hands the full URI string to SchemeUtility for URL-type handling, using the activity's base
     * context; a null activity or URI does nothing.
     */
    static class UrlSchemeDispatcher implements SchemeDispatcher {

        @Override
        public void dispatch(Activity activity, Uri uri) {

            if (activity != null && uri != null) {
                SchemeUtility.invokeSchemeForUrlType(activity.getBaseContext(), uri.toString(), null);
            }

        }

    }

    /**
     * Handles utils URIs. It either forwards an embedded united-scheme URI, or checks minver
     * against the app's versionName and runs the requested action. It reports 0 for success, -1
     * for a missing minver or an app that is too old, and -2 when the action fails or is neither
     * sendIntent nor invokeCommand.
     */
    static class UtilsSchemeDispatcher implements SchemeDispatcher {

        @Override
        public void dispatch(Activity activity, Uri uri) {

            if (SearchBoxApp.GLOBAL_DEBUG) {

                Log.d("UtilsDispatcher", "dispatch " + uri);

            }
            // 如果含有unitedscheme相关字段则进行转发

            String unitedScheme = uri.getQueryParameter("unitedscheme");
            // When unitedscheme is present, minver and action are ignored and no result is
            // reported from here.
            if (!TextUtils.isEmpty(unitedScheme)) {

                Uri novelScheme = Uri.parse(unitedScheme);

                SchemeInvoker.invokeScheme(activity, novelScheme, "entrance");

            } else {

                String minVersion = uri.getQueryParameter("minver");
                if (TextUtils.isEmpty(minVersion)) {

                    // The -1 event is recorded before the debug-only throw, so debug builds report
                    // it as well.
                    reportSchemeResult(uri, -1);

                    if (SearchBoxApp.GLOBAL_DEBUG) {
                        throw new IllegalArgumentException("minVersion should be a long value");
                    }

                } else {

                    int result = 0;

                    String currentVersion = Utility.getPacakgeInfo(activity, activity.getPackageName()).versionName;
                    // A positive result means the required version is newer than the installed
                    // one. For example, minver 9.1 against 9.0.5 gives 1, so the not-supported
                    // dialog is shown instead of running the action.
                    if (compareVersion(minVersion, currentVersion) > 0) {

                        Intent intent = new Intent(activity, SchemeNotSupportDialogActivity.class);
                        activity.startActivity(intent);

                        reportSchemeResult(uri, -1);

                    } else {

                        String action = uri.getQueryParameter("action");
                        boolean success = false;
                        if (TextUtils.equals(action, "sendIntent")) {

                            String params = uri.getQueryParameter("params");
                            success = sendIntentFromParams(activity, params);

                        } else if (TextUtils.equals(action, "invokeCommand")) {

                            success = invokeCommandFromUri(activity, uri);

                        }

                        if (!success) {
                            result = -2;
                        }

                        reportSchemeResult(uri, result);

                    }

                }

            }

        }

        /**
         * Decodes the command parameter as UTF-8 URL text, parses it into an intent, and invokes
         * it only if canOpenIntent approves that intent. An empty command, invalid JSON or a
         * parser exception returns false. A decoding failure keeps the undecoded text.
         */
        private boolean invokeCommandFromUri(Activity activity, Uri uri) {
            boolean success = false;
            String command = uri.getQueryParameter("command");
            if (!TextUtils.isEmpty(command)) {
                try {
                    command = URLDecoder.decode(command, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                FileLogger.log("BdBoxSchemeDispatchActivity", command);
                try {
                    JSONObject jsonObject = new JSONObject(command);
                    Intent intent = CommandParser.parseCommand(activity, jsonObject, 1);
                    boolean canOpenIntent = BdBoxSchemeDispatchActivity.canOpenIntent(activity, intent);
                    if (!canOpenIntent) {
                        FileLogger.log("BdBoxSchemeDispatchActivity", "open fail");
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                // invokeCommand receives the decoded JSON text, not the intent that was checked
                // above.
                success = CommandParser.invokeCommand(activity, command);
            }
            return success;
        }

        /**
         * Sends UBC event 138 with the full scheme string and the error code; if a put fails,
         * whatever fields were set are still sent.
         */
        private void reportSchemeResult(Uri uri, int result) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("scheme", uri.toString());
                jsonObject.put("errorcode", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            UbcStatistics.onEvent("138", jsonObject.toString());
        }

        /**
         * Malformed params JSON, or a missing intent key, ends in the JSONException path and
         * returns false.
         */
        private boolean sendIntentFromParams(Activity activity, String paramsStr) {
            // 检查params字段
            boolean success = true;
            try {
                JSONObject params = new JSONObject(paramsStr);
                success = launchIntentFromJson(activity, params);
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        /**
         * Parses the intent string as an intent: URI when it has that prefix, and otherwise as a
         * plain URI with flags 0. The intent is started only if canOpenIntent approves it.
         */
        private boolean launchIntentFromJson(Activity activity, JSONObject params) throws JSONException {

            if (params == null) {
                return false;
            }
            Intent intent = null;

            // getString throws JSONException when the key is absent, and sendIntentFromParams
            // turns that into false.
            String intentStr = params.getString("intent");

            boolean success;

            if (!TextUtils.isEmpty(intentStr)) {

                try {
                    if (intentStr.startsWith("intent:")) {
                        intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
                    } else {
                        intent = Intent.parseUri(intentStr, 0);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }

            if (intent == null) {

                success = false;

                if (SearchBoxApp.GLOBAL_DEBUG) {
                    // Debug builds throw here; release builds fall through and return false.
                    throw new IllegalArgumentException("parse intent fail, intentStr = " + intentStr);
                }

            } else {
                FileLogger.log("BdBoxSchemeDispatchActivity", intentStr);
                boolean canOpenIntent = BdBoxSchemeDispatchActivity.canOpenIntent(activity, intent);
                if (!canOpenIntent) {
                    FileLogger.log("BdBoxSchemeDispatchActivity", "open fail");
                    success = false;
                } else {
                    // The boolean from startActivitySafely becomes the reported success.
                    success = Utility.startActivitySafely(activity, intent, false);
                }

            }

            return success;

        }

        /**
         * Compares dotted versions numerically, part by part, padding the shorter one with zeros.
         * It returns 1 when minVersion is higher, -1 when it is lower, and 0 when they are equal.
         * For example, 8.2 against 8.2.0 gives 0, and 10.0 against 9.9 gives 1. An empty
         * minVersion gives -1 and an empty currentVersion gives 1. A non-numeric part gives 0 in
         * release builds and rethrows in debug builds.
         */
        private int compareVersion(String minVersion, String currentVersion) {
            if (TextUtils.isEmpty(minVersion))
                return -1;
            if (TextUtils.isEmpty(currentVersion))
                return 1;

            String mins[] = minVersion.split("\\.");
            String cur[] = currentVersion.split("\\.");

            int max = Math.max(mins.length, cur.length);
            int miniVer[] = new int[max];
            int currentVer[] = new int[max];

            Arrays.fill(miniVer, 0);
            Arrays.fill(currentVer, 0);

            try {
                for (int i = 0; i < mins.length; i++) {
                    miniVer[i] = Integer.parseInt(mins[i]);
                }

                for (int j = 0; j < cur.length; j++) {
                    currentVer[j] = Integer.parseInt(cur[j]);
                }

            } catch (NumberFormatException e) {

                if (SearchBoxApp.GLOBAL_DEBUG) {
                    throw e;
                }
                return 0;

            }

            for (int k = 0; k < max; k++) {

                if (miniVer[k] > currentVer[k]) {
                    return 1;
                } else if (miniVer[k] < currentVer[k]) {
                    return -1;
                }

            }

            return 0;

        }

    }

}
