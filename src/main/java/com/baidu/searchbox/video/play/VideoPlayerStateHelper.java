/*
 * Holds process-wide static flags for the player state, plus a helper that parses a
 * percent-encoded source URL into a Uri. release() resets both flags to false.
 */
package com.baidu.searchbox.video.play;

import android.net.Uri;
import android.text.TextUtils;

public final class VideoPlayerStateHelper {
    private static boolean playerReady = false;

    private static boolean playerStarting = false;

    public static void release() {
        playerReady = false;
        playerStarting = false;
    }

    public static Uri parseUri(String sourceUrl) {
        // Percent escapes are decoded before parsing, so "a%20b" becomes "a b". Null or empty
        // input returns null.
        return TextUtils.isEmpty(sourceUrl) ? null : Uri.parse(Uri.decode(sourceUrl));
    }

    public static boolean isPlayerReady() {
        return playerReady;
    }

    public static void setPlayerReady(boolean playerReady) {
        VideoPlayerStateHelper.playerReady = playerReady;
    }

}
