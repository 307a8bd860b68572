/*
 * Background delete for SceneMessageHandler. It marks read the message categories of every site in
 * the item's class type, then reports result 1 to the listener.
 */
package com.baidu.searchbox.push.home;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;

import java.util.List;

class SubscribeDeleteTask implements Runnable {

    final SceneMessageHandler owner;

    final MyMessageItem message;

    final MessageOperation.OperationListener callback;

    SubscribeDeleteTask(SceneMessageHandler owner, MyMessageItem message, MessageOperation.OperationListener callback) {
        this.owner = owner;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<CuidSiteInfo> sites = SiteManager.getInstance().getSites(false);
        if (sites != null) {
            for(CuidSiteInfo site : sites) {
                // Every site with a matching class type is handled, not just the first. The app id
                // must parse as an int, or Integer.valueOf throws NumberFormatException and the
                // report below is never sent.
                if (site.getClassType() == message.classType) {
                    BaiduMsgControl.getInstance(AppRuntime.getAppContext())
                            .markCateRange(Integer.MAX_VALUE, Integer.valueOf(site.getAppId()), true);
                }
            }
        }
        // Reports 1 even when the site list is null or no site matched.
        owner.notifyDeleteResult(1, message, callback);
    }
}
