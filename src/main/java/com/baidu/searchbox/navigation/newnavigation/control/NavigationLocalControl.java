/*
 * Runs local reads and writes of navigation data as background tasks that report back through a
 * ResultCallback.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;

public class NavigationLocalControl {
    final static boolean DEBUG = SearchBoxApp.DEBUG;
    Context mContext;

    public NavigationLocalControl(Context context){
        // The application context is kept instead of the caller's, since the tasks can outlive it.
        mContext = context.getApplicationContext();
    }

    public void loadNavigation(ResultCallback callback){
        LoadLocalTask task = new LoadLocalTask(this, callback);
        TaskScheduler.execute(task, "load navigation");
    }

    public void saveNavigation(NavigationSyncRequest navigation, ResultCallback callback){
        // With a null navigation no task is scheduled, and the callback is never invoked.
        if (navigation != null) {
            SaveLocalTask saveLocalTask = new SaveLocalTask(this, navigation, callback);
            TaskScheduler.execute(saveLocalTask, "save navigation ");
        }
    }
}
