/*
 * Decides whether a web page may use location by passing one PermissionRequest back and forth
 * between the main thread and a dedicated worker thread. checkPermission posts to the main-thread
 * handler, which reads the URL from the callback. The worker thread then checks the origin and any
 * stored per-host decision, and may send the request back to the main thread to show a dialog.
 * Each fully handled request ends with onPermissionResult called on the worker thread. The request
 * object is mutated in turn by each step, and the message hops keep those steps in sequence.
 */
package com.baidu.searchbox.util.location;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.explore.GeolocationPermissionDialog;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.LocationPermissionControl;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.webkit.sdk.BGeolocationPermissions;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class LocationPermissionManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private volatile static LocationPermissionManager instance;
    /**
     * Created and started by the constructor, which only runs once through getInstance, so the app
     * has a single worker thread.
     */
    private static HandlerThread mHandlerThread;
    private Handler uiHandler;
    /**
     * Hosts matched by isBaiduOrigin either exactly or as a parent domain; requests from them are
     * granted without a dialog.
     */
    private Set<String> trustedDomains = new HashSet<String>();

    private final static boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    private static final String TAG = "LocationPermissionManager";

    /**
     * UI and work message codes reuse the values 1 and 2, which is harmless because each set is
     * only sent to its own handler.
     */
    private static final int UI_MESSAGE_CHECK_PERMISSION = 1;
    private static final int UI_MESSAGE_SHOW_PERMISSION_DIALOG = 2;
    private static final int WORK_MESSAGE_CHECK_LOCATION_PERMISSION = 1;
    private static final int WORK_MESSAGE_SAVE_LOCATION_PERMISSION = 2;
    private static final int WORK_MESSAGE_INVOKE_LOCATION_CALLBACK = 3;
    Handler workHandler;

    /**
     * The thread must be started before getLooper is called, or the worker handler would have no
     * looper to bind to.
     */
    private LocationPermissionManager() {
        mHandlerThread = new HandlerThread("Location_permission_control");
        mHandlerThread.start();
        workHandler = new WorkHandler(mHandlerThread.getLooper());
        uiHandler = new UiHandler(Looper.getMainLooper());

        trustedDomains.add("baidu.com");
        trustedDomains.add("nuomi.com");
        trustedDomains.add("hao123.com");
    }

    public static LocationPermissionManager getInstance() {
        if (instance == null) {
            synchronized (LocationPermissionManager.class) {
                if (instance == null) {
                    instance = new LocationPermissionManager();
                }
            }
        }
        return instance;
    }


    /**
     * When the location_permission_enable preference is false (it defaults to true), the request
     * is granted at once without looking at the URL. The callback still arrives on the worker
     * thread.
     */
    public void checkPermission(PermissionCallback callback) {
        PermissionRequest request = new PermissionRequest();
        request.callback = callback;
        if (PreferenceUtils.getBoolean("location_permission_enable", true)) {
            Message message = uiHandler.obtainMessage(UI_MESSAGE_CHECK_PERMISSION, request);
            uiHandler.sendMessage(message);
        } else {
            request.granted = true;
            Message message = workHandler.obtainMessage(WORK_MESSAGE_INVOKE_LOCATION_CALLBACK, request);
            workHandler.sendMessage(message);
        }
    }

    /**
     * Returns true for file URIs that resolve inside the app's files/template directory, or for
     * hosts matching trustedDomains. Anything else returns false, including a null URI or an empty
     * host.
     */
    private boolean isBaiduOrigin(Uri uri) {
        if (uri == null) return false;
        //check scheme
        if (TextUtils.equals("file", uri.getScheme())) {
            //local template files are trusted
            File templateDir = new File(AppRuntime.getAppContext().getFilesDir(), "template");
            if (!TextUtils.isEmpty(uri.getPath())) {
                try {
                    // The trailing separator stops a sibling directory whose name starts with
                    // "template" from passing the prefix test, and canonical paths resolve ".."
                    // segments before the comparison.
                    String filePath = templateDir.getCanonicalPath() + File.separator;
                    if (new File(uri.getPath()).getCanonicalPath().startsWith(filePath)) {
                        if (DEBUG) Log.d(TAG, "url match local files. ");
                        return true;
                    }
                } catch (IOException e) {
                    // A path that fails to resolve falls through to the host check.
                    if (DEBUG) Log.d(TAG, "resolve local path failed. ", e);
                }
            }
        }
        //check host
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            for (String domain : trustedDomains) {
                // Requires an exact match or a dot before the domain: with domain example.com,
                // news.example.com passes but myexample.com does not.
                if (TextUtils.equals(domain, host) || host.endsWith("." + domain)) {
                    if (DEBUG) Log.d(TAG, "host match baidu origin. ");
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Per-call state carried through the message hops. mUrl is filled on the main thread, mHost on
     * the worker thread, and granted by whichever step makes the decision.
     */
    static class PermissionRequest {
        public PermissionCallback callback;
        public String mUrl;
        public String mHost;
        public boolean granted;

        public PermissionRequest() {

        }
    }

    /**
     * Runs on the main looper, which is where the callback's getUrl and getActivity are called and
     * where the dialog is shown.
     */
    class UiHandler extends Handler {

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_MESSAGE_CHECK_PERMISSION:
                    final PermissionRequest everyRequest = (PermissionRequest) msg.obj;
                    everyRequest.mUrl = everyRequest.callback.getUrl();
                    if (DEBUG) Log.d(TAG, "url = " + everyRequest.mUrl);
                    // An empty URL is refused straight away, with no origin check or dialog.
                    if (TextUtils.isEmpty(everyRequest.mUrl)) {
                        everyRequest.granted = false;
                        Message message = workHandler.obtainMessage(WORK_MESSAGE_INVOKE_LOCATION_CALLBACK, everyRequest);
                        workHandler.sendMessage(message);
                    } else {
                        Message message = workHandler.obtainMessage(WORK_MESSAGE_CHECK_LOCATION_PERMISSION, everyRequest);
                        workHandler.sendMessage(message);
                    }
                    break;
                case UI_MESSAGE_SHOW_PERMISSION_DIALOG:
                    final PermissionRequest oneRequest = (PermissionRequest) msg.obj;
                    String dialogHost = oneRequest.mHost;
                    // The dialog shows the full URL when the URL had no host.
                    if (TextUtils.isEmpty(dialogHost)) {
                        dialogHost = oneRequest.mUrl;
                    }
                    Activity ac = oneRequest.callback.getActivity();
                    // Both messages go to the same worker handler with no delay, so on a grant the
                    // save is queued, and handled, before the result is delivered.
                    BGeolocationPermissions.BCallback bCallback = new BGeolocationPermissions.BCallback() {
                        @Override
                        public void invoke(String origin, boolean granted, boolean remember) {
                            oneRequest.granted = granted;
                            if (granted) {
                                Message saveRequestMessage = workHandler.obtainMessage(WORK_MESSAGE_SAVE_LOCATION_PERMISSION, oneRequest);
                                workHandler.sendMessage(saveRequestMessage);
                            }
                            Message invokeMessage = workHandler.obtainMessage(WORK_MESSAGE_INVOKE_LOCATION_CALLBACK, oneRequest);
                            workHandler.sendMessage(invokeMessage);
                        }
                    };
                    // With no live activity the request is refused without a dialog.
                    if (ac == null || ac.isFinishing()) {
                        bCallback.invoke(dialogHost, false, false);
                        return;
                    }
                    new GeolocationPermissionDialog(ac, dialogHost, bCallback).show();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Runs on the worker thread, so the permission database lookups and saves stay off the main
     * thread.
     */
    class WorkHandler extends Handler {

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WORK_MESSAGE_CHECK_LOCATION_PERMISSION:
                    final PermissionRequest request = (PermissionRequest) msg.obj;
                    Uri uri = Uri.parse(request.mUrl);

                    // mHost is null when the URL has no host, for example a file URL outside the
                    // template directory.
                    request.mHost = uri.getHost();
                    if (DEBUG) Log.d(TAG, "host = " + request.mHost);
                    if (isBaiduOrigin(uri)) {
                        if (DEBUG) Log.d(TAG, "check baidu origin is true.");
                        request.granted = true;
                        Message message = workHandler.obtainMessage(WORK_MESSAGE_INVOKE_LOCATION_CALLBACK, request);
                        workHandler.sendMessage(message);
                    } else {
                        LocationPermissionControl.DialogPermission control = LocationPermissionControl.getInstance(AppRuntime.getAppContext()).getDialogControl(request.mHost);
                        // With no stored record, or a record that still asks for a dialog, the
                        // user is asked. Otherwise the stored getLocation value decides without a
                        // dialog.
                        if (control == null || control.showDialog) {
                            Message message = uiHandler.obtainMessage(UI_MESSAGE_SHOW_PERMISSION_DIALOG, request);
                            uiHandler.sendMessage(message);
                        } else {
                            if (control != null && control.getLocation) {
                                request.granted = true;
                            } else {
                                request.granted = false;
                            }
                            Message message = workHandler.obtainMessage(WORK_MESSAGE_INVOKE_LOCATION_CALLBACK, request);
                            workHandler.sendMessage(message);
                        }
                    }
                    break;
                case WORK_MESSAGE_SAVE_LOCATION_PERMISSION:
                    PermissionRequest saveRequest = (PermissionRequest) msg.obj;
                    // The only sender of this message does so after a grant, so getLocation is
                    // stored as true and showDialog as false. Later requests from this host are
                    // then granted without a dialog.
                    if (saveRequest.mHost != null) {
                        LocationPermissionControl.DialogPermission control = new LocationPermissionControl.DialogPermission();
                        control.dnsName = saveRequest.mHost;
                        control.showDialog = false;
                        control.getLocation = saveRequest.granted;
                        LocationPermissionControl.getInstance(AppRuntime.getAppContext()).saveDialogControl(control);
                    }
                    break;
                case WORK_MESSAGE_INVOKE_LOCATION_CALLBACK:
                    PermissionRequest callbackRequest = (PermissionRequest) msg.obj;
                    // The result is always delivered on the worker thread, not the main thread.
                    callbackRequest.callback.onPermissionResult(callbackRequest.granted);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * getUrl and getActivity are called on the main thread; onPermissionResult is called on the
     * worker thread.
     */
    public static interface PermissionCallback {
        public String getUrl();
        public void onPermissionResult(boolean granted);
        public Activity getActivity();
    }
}
