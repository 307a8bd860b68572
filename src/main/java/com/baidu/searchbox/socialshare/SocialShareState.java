package com.baidu.searchbox.socialshare;

import android.content.Context;

import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.share.social.share.SocialShare;

/**
 * The state of the current share session, kept statically: callers reset it when a share starts
 * and then mark what kind of share it is (panel shown, third-party app launched, copy link).
 */
public final class SocialShareState {

    /** The share panel was opened from a page. */
    private static boolean sSharing;
    /** A third-party app was launched to finish the share. */
    private static boolean sShareLaunched;
    /** Sharing is allowed for the current screen. */
    private static boolean sShareEnabled;
    /** A copy-link share is under way. */
    private static boolean sShareFlag;

    private SocialShareState() {
    }

    /** Clears every flag; called before a new share sets its own. */
    public static void reset() {
        sSharing = false;
        sShareLaunched = false;
        sShareEnabled = false;
        sShareFlag = false;
    }

    public static void setSharing(boolean sharing) {
        sSharing = sharing;
    }

    public static void setShareLaunched(boolean launched) {
        sShareLaunched = launched;
    }

    public static void setShareEnabled(boolean enabled) {
        sShareEnabled = enabled;
    }

    public static void setShareFlag(boolean flag) {
        sShareFlag = flag;
    }

    /**
     * The panel theme that follows the browser: NIGHT while the kernel is in night mode, otherwise
     * LIGHT.
     */
    public static SocialShare.Theme getTheme(Context context) {
        if (WebkitKernelPlugin.isNightMode(context.getApplicationContext())) {
            return SocialShare.Theme.NIGHT;
        }
        return SocialShare.Theme.LIGHT;
    }
}
