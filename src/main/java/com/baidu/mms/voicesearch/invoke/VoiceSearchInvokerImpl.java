/*
 * Holds the static targets that VoiceSearchInvoker reaches by reflection: a third-party voice
 * search entry that reports its result through a callback, and a pair of methods that register and
 * unregister MediaButtonReceiver with the AudioManager. The two media button methods share
 * mComponentName, which records whether a registration is active, so register must run before
 * unregister has anything to undo.
 */
package com.baidu.mms.voicesearch.invoke;

import android.content.ComponentName;
import android.media.AudioManager;

import com.baidu.mms.voicesearch.api.IVoiceSearchCallback;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.invoke.remotecontrol.MediaButtonReceiver;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import android.content.Context;

import java.util.List;

public class VoiceSearchInvokerImpl {

    public static final String TAG = "VoiceSearchInvokerImpl";
    /**
     * Non-null only while MediaButtonReceiver is registered; it blocks repeated registration and
     * is cleared by unregister.
     */
    private static ComponentName mComponentName;

    /**
     * Starts the search with the application context. When the search hands back its params, they
     * are passed to callback with result code 0, and true is returned whether or not a callback
     * was given.
     */
    public static void voiceSearchFromThird(final String params, final IVoiceSearchInvokerCallback callback) {
        VoiceSearchManager.getInstance().startThirdEntryVoiceSearch(VoiceSearchManager.getApplicationContext(), params,
                new IVoiceSearchCallback.IThirdPartSearchCallBack() {
                    @Override
                    public boolean executeThirdSearch(Context context, List<String> list, String params) {
                        if (callback != null) {
                            AppLogger.i(TAG, "executeThirdSearch callback params:" + params);
                            callback.onResult(0, params);
                        }
                        return true;
                    }
                });
    }

    public static void registerMediaButtonReceiver(AudioManager audioManager) {
        if (audioManager == null) {
            AppLogger.i(TAG, "registerMediaButtonReceiver  audioManager == null");
            return;
        }
        // Registers at most once. If the application context is missing nothing is stored, so a
        // later call can try again.
        if (mComponentName == null) {
            if (VoiceSearchManager.getApplicationContext() == null) {
                return;
            }
            mComponentName = new ComponentName(VoiceSearchManager.getApplicationContext().getPackageName(),
                    MediaButtonReceiver.class.getName());
            AppLogger.i(TAG, "registerMediaButtonReceiver : " + mComponentName.toString());
            audioManager.registerMediaButtonEventReceiver(mComponentName);
        }
    }

    public static void unRegisterMediaButtonReceiver(AudioManager audioManager) {
        if (audioManager == null) {
            AppLogger.i(TAG, "unRegisterMediaButtonReceiver  audioManager == null");
            return;
        }
        // Calls the system only when a registration is recorded, then clears it so the receiver
        // can be registered again.
        if (null != mComponentName) {
            audioManager.unregisterMediaButtonEventReceiver(mComponentName);
            AppLogger.i(TAG, "unRegisterMediaButtonReceiver : " + mComponentName.toString());
            mComponentName = null;
        }
        AppLogger.i(TAG, "unRegisterMediaButtonReceiver");
    }
}
