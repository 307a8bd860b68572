package com.baidu.searchbox;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar look of a screen.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Dark status bar icons for a light screen when lightMode is true, light icons otherwise.
     * Android before 6.0 keeps its light icons.
     */
    public static void setLightMode(Activity activity, boolean lightMode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
