package com.baidu.ubc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Entry point of UBC (user behaviour collection): events and flows go into BehaviorDbAdapter's
 * database on one background thread, in the order they are given.
 */
public final class UbcStatistics {
    private static final boolean DEBUG = AppSettings.DEBUG;
    private static final String TAG = "UbcStatistics";

    /** Option bit: a flow still open after a day is collected as if it had ended. */
    public static final int OPTION_DUE = 4;

    private static volatile BehaviorDbAdapter sDbAdapter;
    private static Context sContext;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private UbcStatistics() {
    }

    /** Called once by the Application; later calls keep the first context. */
    public static synchronized void init(Context context, UbcContextImpl ubcContext) {
        if (sContext == null) {
            sContext = ubcContext != null ? ubcContext.getContext() : context.getApplicationContext();
        }
    }

    static BehaviorDbAdapter getDbAdapter() {
        if (sDbAdapter == null) {
            synchronized (UbcStatistics.class) {
                if (sDbAdapter == null) {
                    Context context = sContext != null ? sContext : SearchBoxApp.getAppContext();
                    sDbAdapter = new BehaviorDbAdapter(context);
                }
            }
        }
        return sDbAdapter;
    }

    /** Runs a store operation on the UBC thread. */
    static void post(Runnable task) {
        sExecutor.execute(task);
    }

    public static void onEvent(String id) {
        onEvent(id, "");
    }

    public static void onEvent(String id, String value) {
        onEventWithOption(id, value, 0);
    }

    /** The map is stored as one JSON object. */
    public static void onEvent(String id, Map<String, String> values) {
        onEvent(id, values == null ? "" : new JSONObject(values).toString());
    }

    public static void onEventWithOption(String id, String value, int option) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        final UbcEvent event = new UbcEvent(id, value, -1);
        if (DEBUG) {
            Log.d(TAG, "onEvent " + id + " " + value);
        }
        post(new Runnable() {
            @Override
            public void run() {
                getDbAdapter().saveEvent(event);
            }
        });
    }

    public static Flow beginFlow(String id) {
        return beginFlow(id, "", 0);
    }

    public static Flow beginFlow(String id, int option) {
        return beginFlow(id, "", option);
    }

    /** Starts a flow: it is stored as running at once, and ends through Flow.end(). */
    public static Flow beginFlow(String id, String value, int option) {
        final Flow flow = new Flow(id, nextFlowHandle(), option);
        final UbcFlow row = new UbcFlow();
        row.setId(id);
        row.setFlowHandle(flow.getHandle());
        row.setBeginTime(flow.getStartTime());
        row.setContent(value);
        row.setOption(option);
        post(new Runnable() {
            @Override
            public void run() {
                getDbAdapter().saveFlow(row);
            }
        });
        return flow;
    }

    public static Flow beginFlowWithOption(String id, int option) {
        return beginFlow(id, option);
    }

    public static Flow createFlow(String id) {
        return beginFlow(id);
    }

    public static Flow startFlow(String id) {
        return beginFlow(id);
    }

    public static Flow getFlow(String id) {
        return beginFlow(id);
    }

    /** Flow handles stay unique across runs, since ended flows stay in the table until sent. */
    private static synchronized int nextFlowHandle() {
        UbcPreferences prefs = UbcPreferences.getInstance();
        int handle = prefs.getInt("ubc_flow_handle", 0);
        prefs.putInt("ubc_flow_handle", handle == Integer.MAX_VALUE ? 0 : handle + 1);
        return handle;
    }
}
