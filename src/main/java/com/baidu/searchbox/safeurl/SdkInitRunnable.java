/*
 * Runs one SDK initialisation on a background-priority thread. It waits on the manager's lock and
 * condition until no other initialisation is in progress, then claims the in-progress flag. If the
 * manager is already inited, it releases the claim and reports success at once. Otherwise it
 * builds a JSON parameter object and invokes the plugin's sdk_init command with an
 * SdkInitCallback, which later clears the flag and signals the waiters.
 */
package com.baidu.searchbox.safeurl;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.util.UrlProcessor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class SdkInitRunnable implements Runnable {

    final SafeUrlManager manager;

    final InvokeCallback callback;

    final Context context;

    SdkInitRunnable(SafeUrlManager mgr, InvokeCallback c, Context ctx) {

        manager = mgr;

        callback = c;

        context = ctx;

    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        try {

            manager.lock.lock();
            try {

                // Each await is bounded to 30 seconds, but the loop re-checks the flag, so a
                // thread keeps waiting for as long as initInProgress stays true. The loop also
                // absorbs spurious wakeups.
                while (manager.initInProgress) {

                    manager.condition.await(30, TimeUnit.SECONDS);

                }

                manager.initInProgress = true;

            } catch (InterruptedException e) {

                if (SafeUrlManager.DEBUG) {

                    e.printStackTrace();
                    Log.d("SafeUrlManager", "init wait interrupted, ruturn and do nothing");

                }
                // The flag was not claimed on this path, so returning leaves the shared state
                // untouched and the callback is never called.
                return;

            } finally {

                manager.lock.unlock();

            }

            // SdkInitCallback sets mInited before it clears the flag, so a thread that claims the
            // flag after a successful init sees true here.
            if (manager.mInited) {

                if (SafeUrlManager.DEBUG) {

                    Log.d("SafeUrlManager", "has inited in other thread, call onresult directly");

                }

                // Releases the claim made above and wakes the next waiter, because no
                // SdkInitCallback runs on this path to do it.
                manager.lock.lock();
                try {
                    manager.initInProgress = false;
                    manager.condition.signalAll();
                } finally {
                    manager.lock.unlock();
                }

                if (callback != null) {

                    callback.onResult(0, "{}");

                }

                return;

            }

            JSONObject para = new JSONObject();
            para.put("debug_log", SafeUrlManager.DEBUG);
            // The UID is URL-encoded as UTF-8 before it goes into the JSON; the
            // UnsupportedEncodingException catch below covers this call.
            para.put("cuid", URLEncoder.encode(UrlProcessor.getInstance(context).getUid(), "UTF-8"));
            para.put("pkg_name", context.getPackageName());
            String params = para.toString();

            if (SafeUrlManager.DEBUG) {

                Log.d("SafeUrlManager", "initSDK params = " + params);

            }

            SdkInitCallback initCallback = new SdkInitCallback(this);

            PluginInvoker.invokePlugin(context, "com.baidu.search.plugins.safeurl", "sdk_init", "searchbox:",
                    params, null, initCallback, null, 0, null);

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

}
