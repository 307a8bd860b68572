/*
 * Lets scripts start or stop the animation of an image view identified by its React view tag. The
 * tag is resolved to a native view through the UI manager's view hierarchy. When that view is a
 * ReactImageView whose Drawee controller has an animatable, state 0 stops a running animation and
 * state 1 starts a stopped one. Failed lookups, other view types and other state values change
 * nothing, and in each of these cases the promise still resolves with null.
 */
package com.baidu.searchbox.reactnative.modules;

import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.image.ReactImageView;

/**
 * 控制界面上所有的gif 播放或停止
 */
public class RNSearchBoxGifModule extends RNSearchBoxAbsModule {
    private static final String TAG = "RNSearchBoxGif";

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String RN_SEARCH_BOX_GIF_MODULE_NAME = "RNSearchBoxGif";

    /**
     * These are the values gifState is compared against; any other value leaves the animation as
     * it is.
     */
    private static final int GIF_STATE_STOP = 0;
    private static final int GIF_STATE_START = 1;

    private ReactApplicationContext mContext;

    public RNSearchBoxGifModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_GIF_MODULE_NAME;
    }

    @ReactMethod
    public void controlGifState(int tag, int gifState, Promise promise) {
        View gifImageView = null;
        try {
            // resolveView throws IllegalViewOperationException for a tag with no view. Both catch
            // blocks only log in debug builds and leave gifImageView null.
            gifImageView = mContext.getNativeModule(UIManagerModule.class)
                    .getUIImplementation().getUIViewOperationQueue()
                    .getNativeViewHierarchyManager()
                    .resolveView(tag);
        } catch (IllegalViewOperationException e) {
            if (DEBUG) {
                Log.d(TAG, "controlGifState IllegalViewOperation occured");
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d(TAG, "controlGifState Exception occured");
            }
        }

        // Views that are not ReactImageView are left untouched.
        if (gifImageView != null && gifImageView instanceof ReactImageView) {
            ReactImageView reactImageView = (ReactImageView) gifImageView;
            DraweeController controller = reactImageView.getController();
            if (controller != null) {
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    // Checking isRunning first makes repeated calls harmless: stopping a stopped
                    // GIF or starting a running one does nothing.
                    if (gifState == GIF_STATE_STOP && animatable.isRunning()) {
                        animatable.stop();
                    } else if (gifState == GIF_STATE_START && !animatable.isRunning()) {
                        animatable.start();
                    }
                }
            }
        }
        // Resolves with null rather than the {"result":..} wrapper, whether or not a view was
        // found or changed.
        promise.resolve(null);
    }
}
