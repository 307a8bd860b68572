/*
 * Caches a history row's child views, found once at inflate time, so rebinding skips findViewById.
 */
package com.baidu.searchbox.qrcode.history;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView contentView;
    ImageView moreView;
    TextView timeView;
}
