/*
 * Supplies the list of nearby items, either from a protobuf cache file in app-private storage or
 * from a network request. The request sends the last saved data version as a small JSON parameter.
 * A process-wide singleton keeps the data version read from the cache and a state value.
 * fetchNeighbors gives the response handler this loader, the result list and the context.
 * saveToCache and saveVersion are the package-level write side that matches readCacheFile and
 * loadVersion, sharing the same file name and preference key.
 */
package com.baidu.searchbox.frame.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborDataMessage;
import com.baidu.searchbox.frame.proto.NeighborProtos.NeighborItemMessage;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.OperationInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NeighborDataLoader {
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static NeighborDataLoader sInstance = null;
    String dataVersion = "";
    /**
     * Starts as STATE_SUCCEED; no method in this class changes it.
     */
    State state = State.STATE_SUCCEED;

    public enum State {
        STATE_NONE,
        STATE_SUCCEED,
        STATE_NETWORK_ERROR,
        STATE_SERVER_ERROR
    };

    /**
     * The static synchronized method already holds the class monitor, so the inner block on the
     * same class object re-enters that lock and adds no extra exclusion.
     */
    public static synchronized NeighborDataLoader getInstance() {
        NeighborDataLoader neighborDataLoader;
        synchronized (NeighborDataLoader.class) {
            if (sInstance == null) {
                sInstance = new NeighborDataLoader();
            }
            neighborDataLoader = sInstance;
        }
        return neighborDataLoader;
    }

    /**
     * Returns null when the cache file is missing or cannot be parsed. On success it also
     * overwrites dataVersion with the cached version as a side effect.
     */
    public List<NeighborItemMessage> getCachedNeighbors(Context context) {
        NeighborDataMessage responseJSONobj = readCacheFile(context);
        List<NeighborItemMessage> items = null;
        if (responseJSONobj != null) {
            this.dataVersion = responseJSONobj.getDataVersion();
            items = responseJSONobj.getItemsList();
        }
        return items;
    }

    public List<NeighborItemMessage> fetchNeighbors(Context context) {
        final List<NeighborItemMessage> items = new ArrayList<>();
        final Context appContext = context;
        // The endpoint is the public server URL with "&type=sugnearby" appended, passed through
        // UrlProcessor before use.
        RequestInfo req = new RequestInfo(UrlProcessor.getInstance(appContext).processUrl(SearchBoxConfig.getPublicSrvUrl() + "&type=sugnearby"), (byte) 2);
        List<RequestParam<?>> params = new ArrayList<>();
        String version = buildVersionJson(context);
        params.add(new RequestParam("version", version));
        NetClient<NeighborDataParser.NeighborParseResult> client = new NetClient<>(context);
        client.setOperation(new OperationInfo("0102", null));
        // The handler gets this loader and the same list instance that is returned below, so
        // anything the handler adds shows up in the caller's list.
        client.execute(req, params, new NeighborDataParser(), new NetCallbackWrapper<>(req, new NeighborResponseHandler(this, items, context)));
        // Returned as soon as execute returns; its contents are whatever the handler has put there
        // by then.
        return items;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    /**
     * Builds {"sugnearby_v": version}, using "0" when no version has been saved. For example, a
     * saved "12" yields {"sugnearby_v":"12"}. On any exception it returns a hand-built JSON string
     * that carries the same version value instead.
     */
    private String buildVersionJson(Context context) {
        String version = loadVersion(context, "0");
        try {
            JSONObject v = new JSONObject();
            v.put("sugnearby_v", version);
            return v.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"hometab_v\":\"" + version + "\"}";
        }
    }

    final void saveToCache(NeighborDataMessage message, Context context) {
        byte[] data;
        // Nothing is written when the message or context is null or the serialized bytes are
        // empty, so an existing cache file is kept in those cases.
        if (message != null && context != null && (data = message.toByteArray()) != null && data.length > 0) {
            Utility.cache(context, "neighbor_cache_data.pb", data, 0);
        }
    }

    /**
     * Reads the same file name that saveToCache writes. A missing file and any parse error are
     * both swallowed (logged only in debug builds) and give null.
     */
    private NeighborDataMessage readCacheFile(Context context) {
        long begin = System.currentTimeMillis();
        NeighborDataMessage ncdm = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("neighbor_cache_data.pb");
            ncdm = NeighborDataMessage.parseFrom(fis);
        } catch (FileNotFoundException e) {
            if (DEBUG) {
                Log.d("NeighborDataLoader", "Can not find neighbor cache data file, message = ", e);
            }
        } catch (Exception e2) {
            if (DEBUG) {
                Log.d("NeighborDataLoader", "Load neighbor cache data exception, message = ", e2);
            }
        } finally {
            // Runs on every path, including when openFileInput failed and fis is still null.
            Utility.closeSafely(fis);
        }
        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.i("NeighborDataLoader", "Load data from cache file, time = " + (end - begin) + " ms");
        }
        return ncdm;
    }

    /**
     * The preference key must stay identical to the one in loadVersion. commit() writes
     * synchronously, so the new version is stored before this method returns.
     */
    static void saveVersion(Context context, String version) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        e.putString("sug_nearby_verion_key", version);
        e.commit();
    }

    private static String loadVersion(Context context, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("sug_nearby_verion_key", defaultValue);
    }
}
