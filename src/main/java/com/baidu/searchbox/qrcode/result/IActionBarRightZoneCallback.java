package com.baidu.searchbox.qrcode.result;

import android.view.View;

/**
 * The button at the right of the result screen's title bar (share), which a result view may take
 * over.
 */
public interface IActionBarRightZoneCallback {

    void setClickListener(View.OnClickListener listener);

    /** Enables or greys out the button. */
    void setClickable(boolean clickable);
}
