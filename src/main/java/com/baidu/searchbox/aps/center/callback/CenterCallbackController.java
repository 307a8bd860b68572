/*
 * Resolves each host callback lazily, once per process: the first call to a getter reads its
 * meta-data name through CallbackController.newFromMetaData, keeps the object only if it has the
 * expected type, and caches the outcome, a null result included. getInstance builds the single
 * instance from the first context it gets. The getters synchronize on that instance, so two first
 * calls at the same time still resolve only once.
 */
package com.baidu.searchbox.aps.center.callback;

import android.content.Context;

import com.baidu.searchbox.aps.base.callback.CallbackController;

/**
 * Process-wide holder of the host app's plugin centre callbacks, named by manifest meta-data:
 * "aps.plugin.callback.ui" for the UICallback and "aps.plugin.callback.activator" for the
 * TargetActivatorCallback, "aps.plugin.callback.preset" for the PresetCallback. Each is null when
 * the manifest names none.
 */
public class CenterCallbackController {
    public static final String META_DATA_UI = "aps.plugin.callback.ui";
    public static final String META_DATA_ACTIVATOR = "aps.plugin.callback.activator";
    public static final String META_DATA_PRESET = "aps.plugin.callback.preset";

    private static CenterCallbackController sInstance;

    private final Context mAppContext;
    private UICallback mUICallback;
    private boolean mUIResolved;
    private TargetActivatorCallback mActivatorCallback;
    private boolean mActivatorResolved;
    private PresetCallback mPresetCallback;
    private boolean mPresetResolved;

    /**
     * Only the first caller's context is used; contexts passed in later calls are ignored.
     */
    public static synchronized CenterCallbackController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CenterCallbackController(context);
        }
        return sInstance;
    }

    private CenterCallbackController(Context context) {
        // Keeps the application context so the process-wide singleton does not hold a short-lived
        // context; the given context is kept only when it has no application context.
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized UICallback getUICallback() {
        if (!mUIResolved) {
            // The flag is set before the lookup, so a missing name or a wrong-typed object is
            // never looked up again and null stays the answer.
            mUIResolved = true;
            Object callback = CallbackController.newFromMetaData(mAppContext, META_DATA_UI);
            // An object of any other type is dropped, which leaves the callback null.
            if (callback instanceof UICallback) {
                mUICallback = (UICallback) callback;
            }
        }
        return mUICallback;
    }

    public synchronized TargetActivatorCallback getActivatorCallback() {
        if (!mActivatorResolved) {
            mActivatorResolved = true;
            // Resolved the same way as the UI callback: one lookup, with the result cached even
            // when it is null.
            Object callback = CallbackController.newFromMetaData(mAppContext, META_DATA_ACTIVATOR);
            if (callback instanceof TargetActivatorCallback) {
                mActivatorCallback = (TargetActivatorCallback) callback;
            }
        }
        return mActivatorCallback;
    }

    /** The host's preset callback, or null when the manifest names none. */
    public synchronized PresetCallback getPresetCallback() {
        if (!mPresetResolved) {
            mPresetResolved = true;
            Object callback = CallbackController.newFromMetaData(mAppContext, META_DATA_PRESET);
            // The type check means that a class named under the preset key which is not a
            // PresetCallback is treated as none.
            if (callback instanceof PresetCallback) {
                mPresetCallback = (PresetCallback) callback;
            }
        }
        return mPresetCallback;
    }
}
