/*
 * Listens for app install and removal broadcasts and asks BSearchFacade to resync its database
 * when one arrives.
 */
package com.baidu.searchbox.bsearch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.searchbox.bsearch.BSearchFacade;

import java.util.Iterator;

public class AppMsgReceiver extends BroadcastReceiver {

    private IntentFilter filter;

    public IntentFilter getFilter() {
        //在这里设置优先级为最大
        if (filter == null) {
            filter = new IntentFilter();
            filter.setPriority(Integer.MAX_VALUE);
            filter.addAction(Intent.ACTION_PACKAGE_ADDED); //比如手机上新下载了一个app
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED); //比如手机上卸载了一个app
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would not match them.
            filter.addDataScheme("package");
        }
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checks the action against each action in the filter. The filter's actions are distinct,
        // so at most one sync runs per broadcast.
        Iterator<String> itor = getFilter().actionsIterator();
        while (itor.hasNext()) {
            if (action.equals(itor.next())) {
                BSearchFacade.getInstance(context.getApplicationContext()).syncDatabase();
            }
        }
    }

}
