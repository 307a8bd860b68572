/*
 * Opens a group chat for a message-centre item that is a GroupMessageItem, and deletes that
 * group's messages. Both methods report to the caller through MessageOperation's notify methods,
 * using 1 when a delete succeeds and 0 when an item is refused or a delete fails. execute passes
 * the group id, name and message type to ImPluginHelper; delete removes the messages through
 * BIMManager.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a group chat for a GroupMessageItem, and deletes its messages.
 */
public class GroupChatMessageExecutor extends MessageOperation{

    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    @Override
    public boolean execute(MyMessageItem item, OperationListener callback) {
        // Any item that is not a GroupMessageItem, including null, is reported with result 0 and
        // returns false.
        if(item != null && item instanceof GroupMessageItem) {
            GroupMessageItem groupItem = (GroupMessageItem)item;
            if(groupItem == null) {
                return false;
            }
            long groupId = groupItem.groupId;
            String title = groupItem.name;
            // GroupExecuteCallback reports the open's outcome later, so returning true here means
            // only that the open was started.
            ImPluginHelper.openGroupChat(String.valueOf(groupId),
                    title, groupItem.msgtype, new GroupExecuteCallback(this, item, callback));
            // Both statistics fire before the chat open result is known.
            Map<String, String> value = new HashMap<String, String>();
            value.put("type", "group");
            UbcStatistics.onEvent("163", value);
            StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
                                        "014802",
                                        String.valueOf(groupId));
            return true;
        } else {
            notifyExecuteResult(0, item, callback);
            return false;
        }
    }
    
    

    @Override
    public boolean delete(MyMessageItem item, OperationListener callback) {
        if(item != null && item instanceof GroupMessageItem) {
            long result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(), 1, ((GroupMessageItem)item).groupId, false);
            // A negative count from deleteMsgs counts as a failure; zero or more counts as
            // success.
            if (result >= 0) {
                notifyDeleteResult(1, item, callback);
                long groupId = ((GroupMessageItem)item).groupId;
                if (DEBUG) {
                    Log.d("GroupMessageExecutor", "delete groupid:" + groupId);
                }
                StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
                        "014803",
                        String.valueOf(groupId));
            } else {
                notifyDeleteResult(0, item, callback);
            }
        } else {
            notifyDeleteResult(0, item, callback);
        }
        // Every path returns false, so callers learn whether the delete worked only from the 1 or
        // 0 passed to notifyDeleteResult.
        return false;
    }

}
