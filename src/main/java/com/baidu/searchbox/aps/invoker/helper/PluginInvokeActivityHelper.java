/*
 * Drives a plugin-invoking activity from its launch intent: onCreate sets the host layout, finds
 * the loading view and hands the intent to handleAction, which reads the extras into a BaseExtra,
 * lets the optional host interface claim the request, and otherwise picks one of three routes. A
 * method name leads to PluginInvoker.invokePlugin, and the activity stays open until a load or
 * invoke callback fires once. An intent extra or a bare package name leads to
 * TargetActivatorProxy, whose action type is reported through PluginDispatcher before the activity
 * finishes. onCreate must run first, as it creates the main-thread handler the callbacks post to.
 */
package com.baidu.searchbox.aps.invoker.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.ui.PluginLoadingView;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.statistic.PluginDispatcher;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class PluginInvokeActivityHelper {
    /**
     * Action and extra keys read from the launching intent; params, flag and loading are read as
     * strings, third_invoke as a boolean, and intent holds an intent: URI string.
     */
    public static final String INVOKE_ACTION = "com.baidu.searchbox.plugin.action.INVOKE";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_METHOD_NAME = "method_name";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_PARAMS_ENCODED = "params_encoded";
    public static final String EXTRA_INTENT = "intent";
    public static final String EXTRA_CLASS = "class";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_LOADING = "loading";
    public static final String EXTRA_THIRD_INVOKE = "third_invoke";

    /**
     * Application context taken in the constructor, used for the plugin cache lookup and the
     * dispatch report.
     */
    private Context mAppContext;
    private Handler mHandler;
    /**
     * May be null when the layout lacks the view; showing and hiding both check for that.
     */
    private PluginLoadingView mLoadingView;

    /**
     * Set by the first finishing callback so that the load and invoke callbacks finish the
     * activity at most once between them.
     */
    private boolean mHasFinished = false;

    /**
     * Optional host hooks; when null, every hook step in handleAction is skipped.
     */
    InvokeActivityInterface mInterface;

    /**
     * Host hooks: parseExtraInHost(Intent) builds extra arguments, the two-argument form can
     * adjust the parsed BaseExtra, handleActionInHost returning true ends handling, and finish
     * closes the activity after an asynchronous invoke.
     */
    public interface InvokeActivityInterface {
        void finish();

        boolean handleActionInHost(Intent intent, BaseExtra extra, Object[] params);

        void parseExtraInHost(Intent intent , BaseExtra baseExtra);

        Object[] parseExtraInHost(Intent intent);
    }

    public static class BaseExtra {
        public String packageName;
        public String methodName;
        public String params;
        public Intent intent;
        public String clazz;
        public String from;
        public int flag;
        public boolean needLoading;
        public boolean thirdInvoke;
    }

    /**
     * Holds the application context of c, not c itself.
     */
    public PluginInvokeActivityHelper(Context c, InvokeActivityInterface iActivity) {
       mAppContext = c.getApplicationContext();
        mInterface = iActivity;
    }

    public void onCreate(Activity activity) {
        // handleFinishInCallback posts to this handler, so it must exist before handleAction can
        // start an invoke.
        mHandler = new Handler(Looper.getMainLooper());
        activity.setContentView(ResourceUtils.getHostLayoutId("aps_invoker_plugin_invoke_layout"));

        mLoadingView = (PluginLoadingView) activity.findViewById(ResourceUtils.getHostIdId("aps_invoker_plugin_invoke_loading"));

        Intent intent = activity.getIntent();
        if (intent == null) {
            activity.finish();
            return;
        }
        handleAction(activity, intent);
    }

    private void handleAction(Activity activity, Intent intent) {
        boolean isNeedActvityInvoke = false;
        boolean isNeedFinish = true;
        // Placeholder only; it reaches PluginDispatcher only after one of the two activity routes
        // has replaced it.
        int actionType = -1000000;
        BaseExtra extra = parseBaseExtra(intent);
        Object[] params = null;
        if (mInterface != null) {
            // The host parses its own arguments first, then may fill in the BaseExtra, then can
            // claim the whole request; a claimed request finishes the activity without any plugin
            // call.
            params = mInterface.parseExtraInHost(intent);
            mInterface.parseExtraInHost(intent, extra);
            if (mInterface.handleActionInHost(intent, extra, params)) {
                activity.finish();
                return;
            }
        }

        // Every route needs a package, so a missing or empty package_name closes the activity.
        if (TextUtils.isEmpty(extra.packageName)) {
            activity.finish();
            return;
        }
        if (!TextUtils.isEmpty(extra.methodName)) {
            // Finishing is deferred until the invoke callbacks fire
            isNeedFinish = false;
            showLoadingView();
            // Both callbacks end in handleFinishInCallback; whichever fires first finishes the
            // activity and the later one does nothing.
            PluginInvoker.LoadContextCallback loadCallback = new PluginInvoker.LoadContextCallback() {
                @Override
                public void onCallback() {
                    handleFinishInCallback();
                }
            };
            InvokeCallback invokeCallback = new InvokeCallback() {
                @Override
                public void onResult(int code, String info) { handleFinishInCallback(); }
            };

            handleInvoke(extra.packageName, extra.methodName, extra.from, extra.params, loadCallback, invokeCallback, extra.flag, params);
        } else if (extra.intent != null) {
            isNeedActvityInvoke = true;
            actionType = handleIntent(extra.packageName, extra.intent, extra.clazz, extra.flag, params);
        } else {
            isNeedActvityInvoke = true;
            actionType = handlePackageName(extra.packageName, extra.flag, params, extra.thirdInvoke);
        }
        if (isNeedActvityInvoke) {
            // Both activity routes reach here with an empty method name, since a non-empty one
            // takes the invoke branch; the cache answer is handed to dispatchInvoke as its last
            // argument.
            boolean isNeedInstallInvoke = PluginCache.getInstance(extra.packageName).isInstallInvokeMethod(mAppContext, extra.methodName);
            PluginDispatcher.dispatchInvoke(mAppContext,
                    actionType,
                    extra.packageName,
                    extra.methodName,
                    extra.from,
                    extra.flag,
                    params,
                    isNeedInstallInvoke);
        }

        // Only the activity routes finish here; the invoke route waits for its callbacks.
        if (isNeedFinish) {
            activity.finish();
        }
    }

    final void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * May be called from the plugin callbacks on any thread: the synchronized check lets only the
     * first call through, and the UI work is posted to the main looper.
     */
    final void handleFinishInCallback() {
        synchronized (PluginInvokeActivityHelper.this) {
            if (mHasFinished)
                return;
            mHasFinished = true;
        }
        // Hides the loading view and lets the host finish the activity on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                if (mInterface != null) {
                    mInterface.finish();
                }
            }
        });
    }

    /**
     * Reads all extras at once; missing strings stay null, flag falls back to 0, loading is true
     * only for the string "1", and third_invoke defaults to false.
     */
    private BaseExtra parseBaseExtra(Intent intent) {
        BaseExtra extra = new BaseExtra();
        extra.packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        extra.methodName = intent.getStringExtra(EXTRA_METHOD_NAME);
        extra.params = parseExtraParams(intent.getStringExtra(EXTRA_PARAMS), intent.getStringExtra(EXTRA_PARAMS_ENCODED));
        extra.intent = parseExtraIntent(intent.getStringExtra(EXTRA_INTENT));
        extra.clazz = intent.getStringExtra(EXTRA_CLASS);
        extra.from = intent.getStringExtra(EXTRA_FROM);
        extra.flag = parseExtraFlag(intent.getStringExtra(EXTRA_FLAG));
        extra.needLoading = TextUtils.equals("1", intent.getStringExtra(EXTRA_LOADING));
        extra.thirdInvoke = intent.getBooleanExtra(EXTRA_THIRD_INVOKE, false);
        return extra;
    }

    /**
     * Decodes only when params_encoded is exactly "1" and the value is non-empty, e.g.
     * "a%3D1%26b%3D2" becomes "a=1&b=2"; if decoding throws, the raw value is returned unchanged.
     */
    private String parseExtraParams(String value, String encodedFlag) {
        String params = value;
        if (TextUtils.equals("1", encodedFlag) && !TextUtils.isEmpty(params)) {
            try {
                params = URLDecoder.decode(params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * Parses the extra as an intent: URI; only when that parse throws is the value URL-decoded and
     * parsed a second time. An empty extra or two failed parses yield null, which sends
     * handleAction to the package route.
     */
    private Intent parseExtraIntent(String value) {
        Intent intentValue = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                intentValue = Intent.parseUri(value, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            if (null == intentValue) {
                // Retry with the URL-decoded value
                String encodedValue = null;
                try {
                    encodedValue = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(encodedValue)) {
                    try {
                        intentValue = Intent.parseUri(encodedValue, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // An intent from either parse attempt is restricted before it is returned.
        if (intentValue != null) {
            restrictParsedIntent(intentValue);
        }
        return intentValue;
    }

    /**
     * Drops any selector and clears the read, write, persistable and prefix URI-grant flags, so
     * the started component gets neither a replacement target from a selector nor URI permissions
     * granted through those flags.
     */
    private static void restrictParsedIntent(Intent intent) {
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    /**
     * Empty or non-numeric text yields 0; e.g. "16" gives 16, while "0x10" gives 0 because
     * Integer.valueOf accepts only decimal digits.
     */
    private int parseExtraFlag(String stringValue) {
        int value = 0;
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                value = Integer.valueOf(stringValue);
            } catch (NumberFormatException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Passes the raw params string and the host-parsed args together, using the plugin manager's
     * context rather than mAppContext.
     */
    private void handleInvoke(String packageName, String methodName, String from, String params, PluginInvoker.LoadContextCallback loadCallback, InvokeCallback invokeCallback, int flag, Object[] args) {
        PluginInvoker.invokePlugin(
                PluginManager.getAppContext(),
                packageName,
                methodName,
                from,
                params,
                loadCallback,
                invokeCallback,
                null,
                flag,
                args);
    }

    private int handleIntent(String packageName, Intent intent, String clazzName, int flag, Object[] args) {
        // In speed-debug mode the start time is stamped just before the plugin target is loaded.
        if (MegUtils.isCallPluginSpeedDebug()) {
            MegUtils.sCallPluginSpeedTime = System.currentTimeMillis();
        }
        // Copies the parsed intent and points it at the plugin package, with an empty class name
        // when no class extra was given; e.g. package p and class c give component p/c.
        Intent newIntent = new Intent(intent);
        if (TextUtils.isEmpty(clazzName)) {
            newIntent.setComponent(new ComponentName(packageName, ""));
        } else {
            newIntent.setComponent(new ComponentName(packageName, clazzName));
        }
        // The returned action type becomes the callType that dispatchInvoke reports.
        return TargetActivatorProxy.loadTargetAndRun(PluginManager.getAppContext(), newIntent, flag, args);
    }

    private int handlePackageName(String packageName, int flag, Object[] args, boolean thirdInvoke) {
        if (MegUtils.isCallPluginSpeedDebug()) {
            MegUtils.sCallPluginSpeedTime = System.currentTimeMillis();
        }
        // Starts the package's target directly; the returned action type is reported the same way
        // as on the intent route.
        return TargetActivatorProxy.loadTargetAndRun(PluginManager.getAppContext(), packageName, flag, args, thirdInvoke);
    }

    private void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }
}
