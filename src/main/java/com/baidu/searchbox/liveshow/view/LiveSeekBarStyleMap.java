/*
 * Maps LiveSeekBarStyle ordinals to case numbers: LINE to 1, ROUND_RECT to 2, and any other
 * ordinal to 0.
 */
package com.baidu.searchbox.liveshow.view;

// Switch lookup table for LiveSeekBar.LiveSeekBarStyle
class LiveSeekBarStyleMap {
    static final int[] $SwitchMap$com$baidu$searchbox$liveshow$view$LiveSeekBar$LiveSeekBarStyle = new int[LiveSeekBar.LiveSeekBarStyle.values().length];

    static {
        // Each entry sits in its own try, so a missing enum constant only leaves its slot at 0
        // instead of failing class loading.
        try {
            $SwitchMap$com$baidu$searchbox$liveshow$view$LiveSeekBar$LiveSeekBarStyle[LiveSeekBar.LiveSeekBarStyle.LINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$baidu$searchbox$liveshow$view$LiveSeekBar$LiveSeekBarStyle[LiveSeekBar.LiveSeekBarStyle.ROUND_RECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
