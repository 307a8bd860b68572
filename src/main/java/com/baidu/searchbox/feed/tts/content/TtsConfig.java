/*
 * Holds a speech speed and pitch, which default to 2 and 0 with the no-argument constructor and
 * cannot change after construction.
 */
package com.baidu.searchbox.feed.tts.content;

public class TtsConfig {

    private int speed = 2;
    private int pitch = 0;

    public TtsConfig() {

    }

    public TtsConfig(int speed, int pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }

    public int getSpeed() {
        return speed;
    }

    public int getPitch() {
        return pitch;
    }
}
