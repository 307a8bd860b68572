package com.baidu.searchbox.music.bridge;

/*
 * Receives a value delivered by the player.
 */
public interface ValueListener<T> {
    /**
     * The listeners shown use the raw type and cast the value themselves.
     */
    public void onValue(T value);
}
