/*
 * Routes received gallery messages to one callback per string key, through a lazily created
 * process-wide instance. Registering a key again replaces its callback, and dispatching to a key
 * with no callback drops the messages.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.imsdk.chatmessage.messages.GalleryMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImMsgDispatcher {
    public interface MsgReceiveCallback {
        public void onReceive(List<GalleryMsg> msgs);
    }

    private Map<String, MsgReceiveCallback> receivers;
    private static volatile ImMsgDispatcher instance = null;

    private ImMsgDispatcher() {
        receivers = new HashMap<String, MsgReceiveCallback>();
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static ImMsgDispatcher getInstance() {
        if (instance == null) {
            synchronized (ImMsgDispatcher.class) {
                if (instance == null) {
                    instance = new ImMsgDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(String key, List<GalleryMsg> galleryMsgs) {
        MsgReceiveCallback callback = receivers.get(key);
        if (callback != null) {
            callback.onReceive(galleryMsgs);
        }
    }

    public void register(String key, MsgReceiveCallback callback) {
        receivers.put(key, callback);
    }

    /**
     * Removal is by key alone, so whatever callback is registered under that key is dropped.
     */
    public void unregister(String key, MsgReceiveCallback callback) {
        receivers.remove(key);
    }
}
