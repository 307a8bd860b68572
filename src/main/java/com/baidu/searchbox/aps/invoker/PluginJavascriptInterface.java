/*
 * Bridge called from JavaScript with JSON option strings: it reads installed plugin versions,
 * starts installs through TargetActivatorProxy and invokes plugin methods through PluginInvoker.
 * Results and progress go back by callback name through the abstract onResultInHost and
 * onProgressInHost, which the host subclass implements. JsInvokeCallback and JsInvokeListener bind
 * those names to a plugin call. Parse failures are swallowed, with stack traces printed only in
 * debug builds, leaving fields at their defaults so the later emptiness checks decide the outcome.
 */
package com.baidu.searchbox.aps.invoker;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PluginJavascriptInterface {

    private static final String TAG = "PluginJavascriptInterface";

    /**
     * An empty or missing name means the invocation gets no result callback.
     */
    private InvokeCallback createInvokeCallback(String callbackName) {
        return TextUtils.isEmpty(callbackName) ? null : new JsInvokeCallback(this, callbackName);
    }

    /**
     * Example: ["a","","a","b"] yields two listeners, for a and b, in set order, because empty
     * names are skipped and the set drops the duplicate. Malformed JSON returns null rather than a
     * partial array.
     */
    private InvokeListener[] createInvokeListenerArray(String listenersJson) {
        InvokeListener[] listeners = null;
        if (!TextUtils.isEmpty(listenersJson)) {
            try {
                JSONArray array = new JSONArray(listenersJson);
                Set<String> names = new HashSet<>();

                for (int i = 0; i < array.length(); ++i) {
                    String name = array.getString(i);
                    if (!TextUtils.isEmpty(name)) {
                        names.add(name);
                    }
                }

                listeners = new InvokeListener[names.size()];
                Iterator<String> iterator = names.iterator();
                int index = 0;

                while (iterator.hasNext()) {
                    String name = iterator.next();
                    listeners[index++] = new JsInvokeListener(this, name);
                }
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        return listeners;
    }

    /**
     * Example: status 0 with data "ok" gives {"status_code":0,"data":"ok"}. With null data the
     * data key is left out.
     */
    final String createInvokePluginResult(int statusCode, String data) {
        JSONObject result = new JSONObject();

        try {
            result.put("status_code", statusCode);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }

    private void installPlugin(String packageName, long version) {
        TargetActivatorProxy.doInstall(PluginManager.getAppContext(), packageName, version, null);
    }

    /**
     * Replies "-1" when package_name is missing or the JSON is invalid; otherwise it replies with
     * the installed version as decimal text. Nothing is sent when callback is empty, and empty
     * options return without any reply.
     */
    public void getInstalledPluginVersion(String options, final String callback) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginJavascriptInterface", "getInstalledPluginVersion: options=" + options);
            Log.d("PluginJavascriptInterface", "getInstalledPluginVersion: callback=" + callback);
        }

        if (!TextUtils.isEmpty(options)) {
            String packageName = null;

            try {
                packageName = (new JSONObject(options)).getString("package_name");
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(packageName)) {
                if (!TextUtils.isEmpty(callback)) {
                    this.onResultInHost(callback, "-1");
                }
            } else {
                long version = PluginInstallManager.getInstance(PluginManager.getAppContext()).getInstalledVersion(packageName);
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginJavascriptInterface", "getInstalledPluginVersion: version=" + version);
                }

                if (!TextUtils.isEmpty(callback)) {
                    this.onResultInHost(callback, String.valueOf(version));
                }
            }
        }
    }

    public void installPlugin(String options) {
        this.installPlugin(options, (String) null);
    }

    /**
     * Replies "0" only when package_name is missing or the JSON fails to parse. A started install
     * sends nothing back here, and version defaults to -1 when absent.
     */
    public void installPlugin(String options, String callback) {
        if (!TextUtils.isEmpty(options)) {
            String packageName = null;
            long version = -1L;

            try {
                JSONObject object = new JSONObject(options);
                packageName = object.getString("package_name");
                version = object.optLong("version", -1L);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(packageName)) {
                if (!TextUtils.isEmpty(callback)) {
                    this.onResultInHost(callback, "0");
                }
            } else {
                this.installPlugin(packageName, version);
            }
        }

    }

    public void invokePlugin(final String options) {
        this.invokePlugin(options, (String) null);
    }

    /**
     * callbackOptions holds a callback name and a JSON array string of listener names. If it fails
     * to parse, both callback and listeners stay null.
     */
    public void invokePlugin(final String options, final String callbackOptions) {
        if (!TextUtils.isEmpty(options)) {
            InvokeCallback callback = null;
            InvokeListener[] listeners = null;
            if (!TextUtils.isEmpty(callbackOptions)) {
                try {
                    JSONObject callbackObject = new JSONObject(callbackOptions);
                    String callbackName = callbackObject.optString("callback");
                    String listenersJson = callbackObject.optString("listeners");
                    callback = this.createInvokeCallback(callbackName);
                    listeners = this.createInvokeListenerArray(listenersJson);
                } catch (JSONException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }

                    listeners = null;
                }
            }

            // package_name and method_name are required. params and from default to empty strings,
            // and flag defaults to 0.
            PluginJavascriptInterface.InvokeParams params = new PluginJavascriptInterface.InvokeParams();

            try {
                JSONObject object = new JSONObject(options);
                params.packageName = object.getString("package_name");
                params.methodName = object.getString("method_name");
                params.params = object.optString("params");
                params.from = object.optString("from");
                params.flag = object.optInt("flag", 0);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }

            // Both host hooks see the raw options: the first returns extra arguments passed
            // through to PluginInvoker, and the second may adjust params before they are read for
            // the call. A missing package or method instead reports status -1 with null data to
            // the callback, if there is one.
            if (!TextUtils.isEmpty(params.packageName) && !TextUtils.isEmpty(params.methodName)) {
                Object[] hostArgs = this.parseInvokePluginOptionsInHost(options);
                this.parseInvokePluginOptionsInHost(options, params);
                PluginInvoker.invokePlugin(PluginManager.getAppContext(), params.packageName, params.methodName, params.from, params.params, null, callback, listeners, params.flag, hostArgs);
            } else {
                if (callback != null) {
                    callback.onResult(-1, null);
                }

            }
        }
    }

    protected abstract void onProgressInHost(String callbackName, String data);

    protected abstract void onResultInHost(String callbackName, String result);

    protected abstract Object[] parseInvokePluginOptionsInHost(String options);

    protected void parseInvokePluginOptionsInHost(String options, PluginJavascriptInterface.InvokeParams params) {
    }

    /**
     * Filled from the options JSON, then open to changes by the host's parse hook.
     */
    public static class InvokeParams {

        public int flag;

        public String from;

        public String methodName;

        public String packageName;

        public String params;
    }

    /**
     * Forwards each piece of data to onProgressInHost under the listener's name, and onExecute
     * always returns null.
     */
    static class JsInvokeListener implements InvokeListener {

        final String callbackName;
        final PluginJavascriptInterface jsInterface;

        JsInvokeListener(final PluginJavascriptInterface jsInterface, final String callbackName) {
            this.jsInterface = jsInterface;
            this.callbackName = callbackName;
        }

        @Override
        public String onExecute(String data) {
            this.jsInterface.onProgressInHost(this.callbackName, data);
            return null;
        }
    }

    /**
     * Wraps the status and data with createInvokePluginResult before handing them to
     * onResultInHost.
     */
    static class JsInvokeCallback implements InvokeCallback {

        final String callbackName;
        final PluginJavascriptInterface jsInterface;

        JsInvokeCallback(final PluginJavascriptInterface jsInterface, final String callbackName) {
            this.jsInterface = jsInterface;
            this.callbackName = callbackName;
        }

        @Override
        public void onResult(int statusCode, String data) {
            this.jsInterface.onResultInHost(this.callbackName, this.jsInterface.createInvokePluginResult(statusCode, data));
        }
    }
}
