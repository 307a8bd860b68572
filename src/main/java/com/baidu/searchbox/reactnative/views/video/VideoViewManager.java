/*
 * Exposes RNSearchBoxVideoView to React Native as the "BdVideoViewLayout" component. JavaScript
 * commands arrive through receiveCommand and are mapped by id to control calls on the view. Query
 * commands answer asynchronously by dispatching a VideoPlayerInfoEvent rather than returning a
 * value. The manager registers itself as a view's status listener when a source is set and turns
 * each status into a VideoPlayerEvent. Both event kinds go through one EventDispatcher captured
 * when event emitters are added, and are dropped while none has been captured.
 */
package com.baidu.searchbox.reactnative.views.video;

import android.util.Log;
import android.view.View;

import com.baidu.searchbox.AppGlobals;
import com.baidu.searchbox.reactnative.views.video.events.VideoEventUtils;
import com.baidu.searchbox.reactnative.views.video.events.VideoPlayerEvent;
import com.baidu.searchbox.reactnative.views.video.events.VideoPlayerInfoEvent;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class VideoViewManager extends ViewGroupManager implements RNSearchBoxVideoView.VideoStatusListener {
    private static final boolean DEBUG = AppGlobals.GLOBAL_DEBUG;

    /**
     * Shared by all views of this manager and overwritten each time a view is bound; stays null
     * until addEventEmitters runs.
     */
    private EventDispatcher mEventDispatcher = null;

    @Override
    public String getName() {
        return "BdVideoViewLayout";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return createVideoView(reactContext);
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, View view) {
        bindEventDispatcher(reactContext, (RNSearchBoxVideoView) view);
    }

    /**
     * Maps the event names "VideoPlayerEvent" and "VideoPlayerInfoEvent" to the JS props
     * onPlayerStatusChanged and onNotifyPlayerInfo.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of("VideoPlayerEvent",
                             MapBuilder.of("registrationName", "onPlayerStatusChanged"),
                             "VideoPlayerInfoEvent",
                             MapBuilder.of("registrationName", "onNotifyPlayerInfo"));
    }

    @Override
    public Map getExportedViewConstants() {
        return super.getExportedViewConstants();
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return super.getExportedCustomBubblingEventTypeConstants();
    }

    /**
     * Ids 0 to 5 and 100 to 103 have cases in handleCommand; any other id reaches the default
     * branch and does nothing.
     */
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map map = new HashMap();
        map.put("setSource", 0);
        map.put("play", 1);
        map.put("end", 2);
        map.put("resume", 3);
        map.put("pause", 4);
        map.put("seekTo", 5);
        map.put("goBackOrForeground", 6);

        map.put("getVideoWidth", 100);
        map.put("getVideoHeight", 101);
        map.put("getDuration", 102);
        map.put("getPosition", 103);
        return map;
    }

    @Override
    public void receiveCommand(View root, int commandId, ReadableArray args) {
        handleCommand((RNSearchBoxVideoView) root, commandId, args);
    }

    /**
     * The base receiveCommand runs first for every id, before the switch.
     */
    public void handleCommand(RNSearchBoxVideoView videoView, int commandId, ReadableArray args) {
        super.receiveCommand(videoView, commandId, args);
        switch (commandId) {
        case 0:
            // The listener is registered only here, so statuses raised before the first setSource
            // are not forwarded by this manager.
            registerStatusListener(videoView);
            HashMap<Integer, String> source = parseDataSource(args);
            videoView.setDataSource(source);
            break;
        case 1:
            videoView.play();
            break;
        case 2:
            videoView.end();
            break;
        case 3:
            videoView.resume();
            break;
        case 4:
            videoView.pause();
            break;
        case 5:
            int position = parsePosition(args);
            videoView.seekTo(position);
            break;
        case 100:
            // Queries reply through an event: for example, a 640-pixel-wide video sends
            // toTypedJson("videoWidth", "640"), and with no player the value is "0".
            sendPlayerInfo(videoView.getId(), VideoEventUtils.toTypedJson("videoWidth", String.valueOf(videoView.getVideoWidth())));
            break;
        case 101:
            sendPlayerInfo(videoView.getId(), VideoEventUtils.toTypedJson("videoHeight", String.valueOf(videoView.getVideoHeight())));
            break;
        case 102:
            sendPlayerInfo(videoView.getId(), VideoEventUtils.toTypedJson("duration", String.valueOf(videoView.getDuration())));
            break;
        case 103:
            sendPlayerInfo(videoView.getId(), VideoEventUtils.toTypedJson("position", String.valueOf(videoView.getPosition())));
            break;
        default:
            break;
        }
    }

    protected RNSearchBoxVideoView createVideoView(ThemedReactContext context) {
        return new RNSearchBoxVideoView(context);
    }

    /**
     * Does nothing if either argument is null, keeping any dispatcher already captured.
     */
    protected void bindEventDispatcher(ThemedReactContext reactContext, RNSearchBoxVideoView videoView) {
        if (videoView != null && reactContext != null) {
            mEventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        }
    }

    @Override
    public void onStatusChanged(int refId, String status) {
        if (mEventDispatcher != null) {
            if (DEBUG) Log.d("RNVideoManager", "onPlayerStatusChanged() " + status);
            VideoPlayerEvent event = new VideoPlayerEvent(refId);
            event.setPlayerStatus(status);
            mEventDispatcher.dispatchEvent(event);
        }
    }

    public void sendPlayerInfo(int refId, String info) {
        if (mEventDispatcher != null) {
            if (DEBUG) Log.d("RNVideoManager", "onNotifyPlayerInfo() " + info);
            VideoPlayerInfoEvent event = new VideoPlayerInfoEvent(refId);
            event.setPlayerInfo(info);
            mEventDispatcher.dispatchEvent(event);
        }
    }

    /**
     * Reads the first map in args: src, pageUrl and title go to keys 0, 5 and 1, and the optional
     * posterImage and show_title go to 107 and 106. An exception while reading is caught and
     * logged, and the entries added up to that point are returned, so setDataSource can receive a
     * partial map. Invalid args throw from getCommandArgs before the try and are not caught here.
     */
    private HashMap<Integer, String> parseDataSource(ReadableArray args) {
        ReadableMap readableMap = getCommandArgs(args);
        HashMap<Integer, String> source = new HashMap<>();
        try {
            source.put(0, readableMap.getString("src"));
            source.put(5, readableMap.getString("pageUrl"));
            source.put(1, readableMap.getString("title"));
            if (readableMap.hasKey("posterImage")) {
                source.put(107, readableMap.getString("posterImage"));
            }
            if (readableMap.hasKey("show_title")) {
                source.put(106, readableMap.getString("show_title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * There is no default: a missing args map throws JSApplicationIllegalArgumentException.
     */
    private int parsePosition(ReadableArray args) {
        ReadableMap readableMap = getCommandArgs(args);
        return readableMap.getInt("pos");
    }

    /**
     * Only the first element of args is used; null args or a null first map are rejected.
     */
    private ReadableMap getCommandArgs(ReadableArray args) {
        ReadableMap readableMap = args != null ? args.getMap(0) : null;
        if (readableMap == null) {
            throw new JSApplicationIllegalArgumentException("receiveCommand args is invalid.");
        }
        return readableMap;
    }

    /**
     * Passes the manager itself, which the view then holds only weakly.
     */
    private void registerStatusListener(RNSearchBoxVideoView videoView) {
        if (videoView != null) {
            videoView.setVideoStatusChangeListener(this);
        }
    }
}
