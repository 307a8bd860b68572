/*
 * Opens the chat aggregate screen for a tapped message item, and deletes chat sessions in the
 * background. execute clears the item's unread markers, starts MessageAggregateState with message
 * type 3 and reports result 1 to the listener. delete hands the work to AsyncDeleteTask, which
 * reports later through notifyDeleteResult.
 */
package com.baidu.searchbox.push.home;

import android.content.Intent;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.StateLauncher;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.push.MessageOperation;
import com.baidu.searchbox.push.MyMessageItem;
import com.baidu.searchbox.push.UserMessage;
import com.baidu.searchbox.push.GroupMessage;
import com.baidu.searchbox.push.GroupMessageItem;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class AggregateMessageHandler extends MessageOperation {

    @Override
    public boolean execute(MyMessageItem item, MessageOperation.OperationListener listener) {
        // A null item is reported with result 0, and nothing is launched.
        if (item == null) {
            notifyExecuteResult(0, item, listener);
            return false;
        }
        item.isOpened = true;
        // Each unread-text field lives on a different subclass, so the item is cast to whichever
        // one it is; items of other types keep their text.
        if (item instanceof UserMessage) {
            ((UserMessage) item).unreadText = null;
        } else if (item instanceof GroupMessageItem) {
            ((GroupMessageItem) item).unreadText = null;
        } else if (item instanceof GroupMessage) {
            ((GroupMessage) item).unreadText = null;
        }
        Intent intent = new Intent();
        // Type 3 makes MessageAggregateState.getCreator choose ChatAggregateCreator, and it makes
        // onResume run autoRefresh.
        intent.putExtra(MessageAggregateState.KEY_MSG_TYPE, 3);
        intent.putExtra("has_transition", true);
        StateLauncher.startState(AppRuntime.getAppContext(), "MessageAggregateState", intent);
        notifyExecuteResult(1, item, listener);
        Map<String, String> ubcValue = new HashMap<String, String>();
        ubcValue.put("type", "chat");
        // The statistic records the item's class type as the page.
        ubcValue.put("page", String.valueOf(item.classType));
        UbcStatistics.onEvent("396", ubcValue);
        return true;
    }

    @Override
    public boolean delete(MyMessageItem item, MessageOperation.OperationListener listener) {
        if (item == null) {
            notifyDeleteResult(0, item, listener);
            return false;
        }
        // Returns true as soon as the task is queued; the real outcome arrives later through the
        // listener.
        TaskScheduler.getExecutor().execute(new AsyncDeleteTask(this, item, listener));

        return true;
    }

}
