/*
 * Pauses other audio while voice input runs and resumes it afterwards, using one process-wide
 * instance chosen by SDK level. On API 8 and above it requests transient audio focus on the music
 * stream from AudioManager. On older systems it broadcasts pause and resume commands to the music
 * service. Callers pair requestFocus with abandonFocus.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public abstract class AudioFocusManager {

    /**
     * Package-private so the subclasses can use it, for example to send broadcasts.
     */
    Context context;

    static AudioFocusManager instance;

    public static AudioFocusManager getInstance(Context context) {
        // Only the application context is kept, so the long-lived singleton never holds an
        // activity.
        Context applicationContext = context.getApplicationContext();
        // After the first call the context argument has no effect, because the existing instance
        // is returned.
        if (instance == null) {
            if (SdkVersionChecker.isAudioFocusSupported()) {
                instance = new AudioManagerFocus(applicationContext);
            } else {
                instance = new MusicFocusController(applicationContext);
            }
        }
        return instance;
    }

    public AudioFocusManager(Context context) {
        this.context = context;
    }

    public abstract void requestFocus();

    public abstract void abandonFocus();

    /**
     * AudioFocus
     */
    @TargetApi(8)
    private static class AudioManagerFocus extends AudioFocusManager {

        private AudioManager audioManager;

        public AudioManagerFocus(Context context) {
            super(context);
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public void requestFocus() {
            if (audioManager != null) {
                // A null listener means no callback arrives if another app takes focus back;
                // GAIN_TRANSIENT asks other players to pause only until focus is abandoned.
                audioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC, // Request permission
                        // to play
                        // Music
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }

        @Override
        public void abandonFocus() {
            if (audioManager != null) {
                // Abandons with the same null listener used when requesting, so it releases the
                // focus request made above.
                audioManager.abandonAudioFocus(null);
            }
        }
    }

    /**
     * request system to send pause and resume command
     */
    private static class MusicFocusController extends AudioFocusManager {

        public MusicFocusController(Context context) {
            super(context);
        }

        @Override
        public void requestFocus() {
            // The broadcast gives no reply, so nothing confirms that a player actually paused.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            context.sendBroadcast(i);
        }

        @Override
        public void abandonFocus() {
            Intent i = new Intent("com.android.music.musicservicecommand");
            // Same broadcast action as requestFocus, with the resume command undoing the earlier
            // pause.
            i.putExtra("command", "resume");
            context.sendBroadcast(i);
        }
    }
}
