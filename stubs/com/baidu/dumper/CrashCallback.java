package com.baidu.dumper;

import android.content.Context;

/**
 * Stand-in for the crash dumper SDK's callback type: the browser kernel is handed a subclass of
 * it and calls it when a native crash is dumped. No dumper runs here; the type carries the hook.
 */
public abstract class CrashCallback {
    /** Called with the path of the written dump file. */
    public void onCrash(Context context, String dumpPath) {
    }
}
