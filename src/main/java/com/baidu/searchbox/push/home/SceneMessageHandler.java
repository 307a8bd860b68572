/*
 * Acts on scene entries in the home message list. execute marks the item read, switches the home
 * fragment to MessageAggregateState for the item's class, reports success and logs a statistics
 * event. delete hands removal to a SubscribeDeleteTask on the TaskScheduler. Both methods report
 * status 0 through the listener for a null item and return false.
 */
package com.baidu.searchbox.push.home;

import android.content.Intent;

import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class SceneMessageHandler extends MessageOperation {
    @Override
    public boolean execute(MyMessageItem item, MessageOperation.OperationListener listener) {
        if (item == null) {
            notifyExecuteResult(0, item, listener);
            return false;
        }
        item.isRead = true;
        Intent data = new Intent();
        // Type 1 marks a scene list; ServiceMessageHandler sends 2 under the same extra keys.
        data.putExtra("extra_key_msg_type", 1);
        data.putExtra("extra_key_msg_class_type", item.classType);
        data.putExtra("has_transition", true);
        HomeFragmentSwitchUtil.switchState(SearchBoxApp.getAppContext(), "MessageAggregateState", data);
        notifyExecuteResult(1, item, listener);
        Map<String, String> ext = new HashMap<>();
        ext.put("type", "scene");
        ext.put("page", String.valueOf(item.classType));
        // Event 396 is shared with service entries: the type value "scene" tells the two apart,
        // and page carries the class.
        UbcStatistics.onEvent("396", ext);
        return true;
    }

    @Override
    public boolean delete(MyMessageItem item, MessageOperation.OperationListener listener) {
        if (item == null) {
            notifyDeleteResult(0, item, listener);
            return false;
        }
        // Returns true once the task is queued, before the removal has run.
        TaskScheduler.getInstance().execute(new SubscribeDeleteTask(this, item, listener));
        return true;
    }
}
