/*
 * Runs on the UI thread after the engine fails to initialise: it marks the player interrupted,
 * then tells each player listener.
 */
package com.baidu.searchbox.feed.tts.player;

/* package */class InterruptNotifier implements Runnable {

    final TtsPlayer.EngineInitListener engineListener;

    InterruptNotifier(TtsPlayer.EngineInitListener engineListener) {
        this.engineListener = engineListener;
    }

    @Override
    public void run() {
        // The player state is updated before listeners run, so a listener that reads the status
        // sees STATUS_INTERRUPT.
        engineListener.getPlayer().onInterrupt();
        for (TtsPlayerListener l : engineListener.getPlayer().playerListeners) {
            l.onInterrupt();
        }
    }
}
