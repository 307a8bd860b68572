package com.baidu.platform.comapi.util.os;

import android.content.Context;

/**
 * Stand-in for the map SDK's contract of one piece of system information, read once from a
 * context.
 */
public interface Info {
    void init(Context context);
}
