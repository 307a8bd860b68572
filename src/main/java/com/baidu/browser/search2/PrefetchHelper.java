/*
 * Reads search-prefetch settings from ABTestManager switches, and in debug builds lets
 * DebugFeaturesLayout's search-type flag override them. It builds the strings the prefetch flow
 * sends: a statistics tag, a javascript: call carrying PrefetchData JSON, and a prefetch entry in
 * a statistics map. isAsyncPrefetch and getPrefetchBranch both read the branch_tag switch.
 * buildPrefetchTag combines those two with isPrefetchEnabled.
 */
package com.baidu.browser.search2;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class PrefetchHelper {
    /**
     * The presearch switch defaults to true. In debug builds, async_search forces true and
     * sync_search forces false; any other flag keeps the switch value. The log line is written in
     * every build.
     */
    public static boolean isPrefetchEnabled() {
        boolean netPrefetch = ABTestManager.getInstance().getBooleanSwitch("presearch", true);
        boolean enabled = netPrefetch;
        if (PrefetchDebug.DEBUG) {
            String flag = DebugFeaturesLayout.getSearchTypeFlag();
            if (TextUtils.equals(flag, "async_search")) {
                enabled = true;
            } else if (TextUtils.equals(flag, "sync_search")) {
                enabled = false;
            }
        }
        Log.e("SearchPrefetch", "Prefetch AB Switch = " + enabled + " net prefetch = " + netPrefetch);
        return enabled;
    }

    /**
     * Async when branch_tag is above 0, so the default of 0 means not async. In debug,
     * async_search forces true, but sync_search does not force false here.
     */
    public static boolean isAsyncPrefetch() {
        boolean isAsync = ABTestManager.getInstance().getIntSwitch("branch_tag", 0) > 0;
        if (PrefetchDebug.DEBUG && TextUtils.equals(DebugFeaturesLayout.getSearchTypeFlag(), "async_search")) {
            isAsync = true;
        }
        return isAsync;
    }

    /**
     * In debug with async_search, the switch value is logged but 1 is returned regardless.
     */
    public static int getPrefetchBranch() {
        int branch = ABTestManager.getInstance().getIntSwitch("branch_tag", 0);
        if (PrefetchDebug.DEBUG) {
            Log.e("SearchPrefetch", "getPrefetchBranchABSwitcher Branch = " + branch);
            if (TextUtils.equals(DebugFeaturesLayout.getSearchTypeFlag(), "async_search")) {
                return 1;
            }
        }
        return branch;
    }

    /**
     * If isAsyncPrefetch is false, the result is "". Otherwise it is presearch_, then 1 or 0 from
     * isPrefetchEnabled, then _ and the branch. For example, enabled with branch 2 gives
     * "presearch_1_2".
     */
    public static String buildPrefetchTag() {
        String tag = "";
        if (isAsyncPrefetch()) {
            String prefix = "presearch" + "_";
            prefix = isPrefetchEnabled() ? prefix + "1" : prefix + "0";
            tag = prefix + "_";
            tag = tag + getPrefetchBranch();
        }
        return tag;
    }

    /**
     * Returns the text after the first '?'. Without one, indexOf gives -1, so substring(0) returns
     * the whole string. "s?wd=a" gives "wd=a", and null or empty input gives null.
     */
    public static String getQueryFromUrl(String query) {
        return TextUtils.isEmpty(query) ? null : query.substring(query.indexOf("?") + 1);
    }

    /**
     * The JSON becomes the argument of B.search.zbios inside a javascript: URL; null data gives
     * null.
     */
    public static String buildPrefetchJs(PrefetchData prefetchData) {
        if (prefetchData == null) {
            return null;
        }
        String json = PrefetchData.toJson(prefetchData);
        json = "javascript:B.search.zbios(" + json + ")";
        if (!PrefetchDebug.DEBUG) {
            return json;
        }
        Log.e("SearchPrefetch", "JS Action: " + json);
        return json;
    }

    /**
     * A null map is replaced by a new one, so callers must use the returned map. An existing
     * prefetch entry is overwritten.
     */
    public static HashMap<String, String> putPrefetchData(HashMap<String, String> statParams, String word, int type, String param) {
        if (statParams == null) {
            statParams = new HashMap<>();
        }
        statParams.put("prefetch", PrefetchData.toJson(new PrefetchData(word, type, param)));
        return statParams;
    }

    /**
     * Can return true only in debug builds with isPresearchRdEnabled true. It then compares the
     * arguments with the host and port parsed from a fixed debug server URL. On a parse failure
     * the port falls back to 0.
     */
    public static boolean isDebugHostMatch(String host, int port) {
        boolean matched = false;
        if (PrefetchDebug.DEBUG && DebugFeaturesLayout.isPresearchRdEnabled()) {
            int debugPort;
            String debugHost = "";
            try {
                // Host and port of the debug prefetch server
                URL url = new URL("http://prefetch-debug.example:8003/s?debug=async&tn=zbios&word=");
                debugHost = url.getHost();
                debugPort = url.getPort();
            } catch (MalformedURLException e) {
                if (PrefetchDebug.DEBUG) {
                    e.printStackTrace();
                }
                debugPort = 0;
            }
            if (TextUtils.equals(host, debugHost) && port == debugPort) {
                matched = true;
            }
        }
        return matched;
    }
}
