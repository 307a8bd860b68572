package com.baidu.searchbox.liveshow.widget;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a heart view up through its HeartLayout and removes it at the end.
 */
public abstract class HeartAnimator {

    protected final Config config;

    public HeartAnimator(Config config) {
        this.config = config;
    }

    /** Adds child to parent and animates it up out of the layout. */
    public abstract void start(View child, ViewGroup parent);

    /** Where hearts start and how long they fly. */
    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animDuration = 3000;

        /** Reads the HeartLayout attributes; missing ones keep the defaults. */
        public static Config fromTypedArray(TypedArray typedArray) {
            Config config = new Config();
            if (typedArray != null) {
                config.initX = typedArray.getDimensionPixelOffset(0, config.initX);
                config.initY = typedArray.getDimensionPixelOffset(1, config.initY);
                config.xRand = typedArray.getDimensionPixelOffset(2, config.xRand);
                config.animDuration = typedArray.getInteger(3, config.animDuration);
            }
            return config;
        }
    }
}
