/*
 * Provides a process-wide default HttpManager. getInstance lazily creates one shared manager,
 * using double-checked locking on the class. create builds a separate manager that copies the
 * shared one's DNS cache setting, creating the shared one first if needed.
 */
package com.baidu.searchbox.http;

import android.content.Context;

public class DefaultHttpManager extends HttpManager {
    public static volatile DefaultHttpManager instance;

    protected DefaultHttpManager(Context context) {
        super(context);
    }

    public static DefaultHttpManager create(Context context) {
        DefaultHttpManager manager = new DefaultHttpManager(context);
        manager.setDnsCacheEnabled(getInstance(context).getHostManager().isEnabled());
        return manager;
    }

    public static DefaultHttpManager getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (DefaultHttpManager.class) {
                if (instance == null) {
                    instance = new DefaultHttpManager(context);
                }
            }
        }

        return instance;
    }
}
