package com.baidu.voicesearch.middleware.utils;

import android.content.Context;

/**
 * Skin state that the resource sync hands to the mic buttons: whether new templates are ready,
 * the skin's time window and the gif play counts. It writes the same settings that
 * {@link SkinManager} reads.
 */
public final class SkinSettings {

    private SkinSettings() {
    }

    /** Marks the downloaded templates as ready (true) or in the making (false). */
    public static void setSkinUpdated(Context context, boolean updated) {
        SkinManager.setTemplateUpdated(context, updated);
    }

    public static void setSkinStartTime(Context context, long time) {
        SkinManager.setSkinStartTime(context, time);
    }

    public static void setSkinEndTime(Context context, long time) {
        SkinManager.setSkinEndTime(context, time);
    }

    /** Stores how often the gif at a position ("TopGif", "BottomGif") of a screen's skin plays. */
    public static void setGifExitCount(Context context, String skinName, String position, int count) {
        SkinManager.saveGifCount(context, skinName, position, count);
    }
}
