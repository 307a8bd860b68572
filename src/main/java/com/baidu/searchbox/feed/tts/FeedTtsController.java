/*
 * Gives the app one shared entry point to speech playback in FeedTTSService. Construction binds
 * the service and starts call and interrupt handling. Until onServiceConnected delivers the
 * service, speech requests and listener registrations wait in queues; after that they go straight
 * to the service. Other playback commands are ignored while no service is bound. release() tears
 * down the binding and the handlers, so the next getInstance() builds and binds a fresh
 * controller.
 */
package com.baidu.searchbox.feed.tts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.feed.tts.player.FeedTTSService;
import com.baidu.searchbox.feed.tts.player.TtsPlayerListener;
import com.baidu.searchbox.feed.tts.player.TtsSpeechListener;
import com.baidu.searchbox.feed.tts.sentence.TtsData;

import java.util.LinkedList;

/**
 * Speech requests and listener registrations are queued until FeedTTSService is connected.
 */
public class FeedTtsController {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Volatile together with the double-checked locking in getInstance, so a thread that sees a
     * non-null instance sees it fully constructed.
     */
    private static volatile FeedTtsController instance;
    private FeedTtsController() {
        mContext = AppRuntime.getAppContext();
        connection = new FeedTtsConnection();
        // BIND_AUTO_CREATE creates the service if needed, but the connection callback comes later,
        // so service stays null for a while and every method below has to handle that.
        mContext.bindService(new Intent(mContext, FeedTTSService.class),
                connection, Context.BIND_AUTO_CREATE);
        pendingSpeech = new LinkedList<TtsData>();
        pendingPlayerListeners = new LinkedList<TtsPlayerListener>();
        pendingFeedListeners = new LinkedList<TtsSpeechListener>();
        externalHandler = new FeedTtsExternalHandler(mContext);
        // Call-state watching and the interrupt subscription last as long as the controller;
        // releaseInstance undoes both.
        externalHandler.startListening();
        externalHandler.registerEventBus();
    }

    private static Context mContext;
    private class FeedTtsConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (DEBUG) {
                Log.d("FeedTTSController", "onServiceConnected()");
            }
            FeedTTSService.LocalBinder lb = (FeedTTSService.LocalBinder) binder;
            service = lb.getService();
            // Replays the queued work against the live service as soon as the binder is available.
            flushPendingSpeech();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, commands do nothing and new speech and listeners are queued
            // again; those queues are replayed only on the next onServiceConnected.
            service = null;
            if (DEBUG) {
                Log.d("FeedTTSController", "onServiceDisconnected()");
            }
        }

    }

    private FeedTTSService service;
    private FeedTtsConnection connection;

    private LinkedList<TtsData> pendingSpeech;
    private LinkedList<TtsPlayerListener> pendingPlayerListeners;
    private LinkedList<TtsSpeechListener> pendingFeedListeners;
    private FeedTtsExternalHandler externalHandler;

    public static FeedTtsController getInstance() {
        if (instance == null) {
            synchronized (FeedTtsController.class) {
                if (instance == null) {
                    instance = new FeedTtsController();
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (DEBUG) {
            Log.d("FeedTTSController", "release() " + (instance != null));
        }
        if (instance != null) {
            instance.releaseInstance();
            // Clearing the static fields lets the next getInstance call build a new controller,
            // which binds the service again.
            mContext = null;
            instance = null;
        }
    }

    private void releaseInstance() {
        mContext.unbindService(connection);
        pendingPlayerListeners.clear();
        pendingFeedListeners.clear();
        externalHandler.stopListening();
        externalHandler.unregisterEventBus();
    }

    public int getPlayerStatus() {
        // Reports 0 while no service is bound; CallStateListener compares this value with 1 and 2.
        return service != null ? service.getStatus() : 0;
    }

    public void speak(TtsData data) {
        if (DEBUG) {
            Log.d("FeedTTSController",
                    "speak() bindService: " + (service == null) //$NON-NLS-1$
            );
        }
        // Requests made during a call are dropped, not queued, so they do not play when the call
        // ends.
        if (externalHandler.isInCall()) {
            if (DEBUG) {
                Log.d("FeedTTSController", "speak() in call return directly.");
            }
            return;
        }
        if (service == null) {
            pendingSpeech.add(data);
        } else {
            service.speak(data);
        }
    }

    public void resume() {
        if (DEBUG) {
            Log.d("FeedTTSController", "resume() " + (service == null));
        }
        if (service != null) {
            service.resume();
        }
    }

    public void pause() {
        if (DEBUG) {
            Log.d("FeedTTSController",
                    "pause() " + (service == null));
        }
        if (service != null) {
            service.pause();
        }
    }

    public void stop() {
        // Uses reason 0; FeedTtsExternalHandler.onInterrupt passes reason 1 instead.
        stop(0);
    }

    public void stop(int reason) {
        if (DEBUG) {
            Log.d("FeedTTSController",
                    "stop() " + (service == null) + " reason: " + reason);
        }
        if (service != null) {
            service.stop(reason);
        }
    }

    public void stopInternal() {
        if (DEBUG) {
            Log.d("FeedTTSController",
                    "stopInternal() " + (service == null));
        }
        if (service != null) {
            service.stopInternal();
        }
    }

    private void flushPendingPlayers() {
        if (pendingFeedListeners != null && !pendingFeedListeners.isEmpty()) {
            for (TtsSpeechListener listener : pendingFeedListeners) {
                service.addSpeechListener(listener);
            }
            pendingFeedListeners.clear();
        }

        if (pendingPlayerListeners != null && !pendingPlayerListeners.isEmpty()) {
            for (TtsPlayerListener listener : pendingPlayerListeners) {
                service.addPlayerListener(listener);
            }
            pendingPlayerListeners.clear();
        }
    }

    public void addPlayerListener(TtsPlayerListener ttsPlayerListener) {
        if (service != null) {
            service.addPlayerListener(ttsPlayerListener);
        } else if (ttsPlayerListener != null && !pendingPlayerListeners.contains(ttsPlayerListener)) {
            pendingPlayerListeners.add(ttsPlayerListener);
        }
    }

    /**
     * Before the connection this takes the listener out of the queue.
     */
    public void removePlayerListener(TtsPlayerListener ttsPlayerListener) {
        if (service != null) {
            service.removePlayerListener(ttsPlayerListener);
        } else {
            pendingPlayerListeners.remove(ttsPlayerListener);
        }
    }

    public void addFeedListener(TtsSpeechListener speechListener) {
        if (service != null) {
            service.addSpeechListener(speechListener);
        } else if (speechListener != null && !pendingFeedListeners.contains(speechListener)) {
            pendingFeedListeners.add(speechListener);
        }
    }

    public void removeFeedListener(TtsSpeechListener speechListener) {
        if (service != null) {
            service.removeSpeechListener(speechListener);
        } else {
            pendingFeedListeners.remove(speechListener);
        }
    }

    private void flushPendingSpeech() {
        // Listeners are attached before the queued speech is handed to the service.
        flushPendingPlayers();
        if (pendingSpeech != null && !pendingSpeech.isEmpty()) {
            for (TtsData data : pendingSpeech) {
                service.speak(data);
            }
            // Emptying the queue after the loop keeps a later reconnect from replaying the same
            // data.
            pendingSpeech.clear();
        }
    }

}
