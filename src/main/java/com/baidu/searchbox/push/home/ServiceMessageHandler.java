/*
 * Acts on service entries in the home message list, in the same way as the scene handler but with
 * message type 2. execute marks the item read, clears the unread text on both service item kinds,
 * opens the aggregate page for the item's class and reports success. It then logs statistics event
 * 396 tagged as service. delete submits a DeleteSessionTask, which later calls notifyDeleteResult
 * on this handler. A null item reports status 0 and returns false.
 */
package com.baidu.searchbox.push.home;

import android.content.Intent;

import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.push.ServiceMessageItem;
import com.baidu.searchbox.push.ServiceSessionMessageItem;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class ServiceMessageHandler extends MessageOperation {
    @Override
    public boolean execute(MyMessageItem item, MessageOperation.OperationListener listener) {
        if (item == null) {
            notifyExecuteResult(0, item, listener);
            return false;
        }
        item.isRead = true;
        // Item kinds other than these two are left as they are.
        if (item instanceof ServiceMessageItem) {
            ((ServiceMessageItem) item).unreadText = null;
        } else if (item instanceof ServiceSessionMessageItem) {
            ((ServiceSessionMessageItem) item).unreadText = null;
        }
        Intent data = new Intent();
        data.putExtra("extra_key_msg_type", 2);
        data.putExtra("extra_key_msg_class_type", item.classType);
        data.putExtra("has_transition", true);
        HomeFragmentSwitchUtil.switchState(SearchBoxApp.getAppContext(), "MessageAggregateState", data);
        // The listener is told before the statistics event is logged.
        notifyExecuteResult(1, item, listener);
        Map<String, String> ext = new HashMap<>();
        ext.put("type", "service");
        ext.put("page", String.valueOf(item.classType));
        UbcStatistics.onEvent("396", ext);
        return true;
    }

    @Override
    public boolean delete(MyMessageItem item, MessageOperation.OperationListener listener) {
        if (item == null) {
            notifyDeleteResult(0, item, listener);
            return false;
        }
        // The task is submitted under the name "delete_msg"; true only means it was queued.
        TaskScheduler.getInstance().submit(new DeleteSessionTask(this, item, listener), "delete_msg");
        return true;
    }
}
