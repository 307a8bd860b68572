/*
 * Registers the view under the name RNAnimationView and maps JS command names to the three ids
 * that receiveCommand switches on. applyAnimation and setDefault each parse the first argument
 * into a spec before handing it to the view; stop takes no arguments. A JSONException while
 * building a spec is caught and logged only in debug builds, so the bad command is dropped instead
 * of crashing.
 */
package com.baidu.searchbox.reactnative.views.animation;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.views.animation2.AnimationSpec;
import com.baidu.searchbox.reactnative.views.animation2.TransformSpec;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Creates {@link AnimationView}s for JS. JS drives them by commands whose first argument is the
 * spec as a JSON string; the view reports progress as "topAnimationChange" events.
 */
public class RNAnimationViewManager extends ViewGroupManager<AnimationView> {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "RNAnimationViewManager";
    /**
     * These ids must match the values in getCommandsMap, since JS sends the id rather than the
     * name.
     */
    static final int COMMAND_APPLY_ANIMATION = 1;
    static final int COMMAND_SET_DEFAULT = 2;
    static final int COMMAND_STOP = 3;

    @Override
    public String getName() {
        return "RNAnimationView";
    }

    @Override
    protected AnimationView createViewInstance(ThemedReactContext reactContext) {
        return new AnimationView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("applyAnimation", COMMAND_APPLY_ANIMATION,
                "setDefault", COMMAND_SET_DEFAULT, "stop", COMMAND_STOP);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of("topAnimationChange", MapBuilder.of("registrationName", "onAnimationChange"));
    }

    @Override
    public void receiveCommand(AnimationView view, int commandId, ReadableArray args) {
        try {
            switch (commandId) {
                case COMMAND_APPLY_ANIMATION:
                    view.applyAnimation(new AnimationSpec(new JSONObject(args.getString(0))));
                    break;
                case COMMAND_SET_DEFAULT:
                    view.setDefault(new TransformSpec(new JSONObject(args.getString(0))));
                    break;
                case COMMAND_STOP:
                    view.stop();
                    break;
                // Unknown ids are ignored.
                default:
                    break;
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, "receiveCommand bad spec: " + e.getMessage());
            }
        }
    }
}
