/*
 * Opens and deletes Cambrian message-list items, which are keyed by the paId they inherit. Opening
 * starts a chat through the plugin checker, reports success, marks that paId's messages and the IM
 * unread state as read, and logs a UBC event. Deleting removes the paId's stored IM messages
 * unless the item is an aggregate row. Outcomes reach the caller through the MessageOperation
 * notify methods, with 1 for success and 0 for failure.
 */
package com.baidu.searchbox.push;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImMsgReadControl;
import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class CambrianMessageExecutor extends MessageOperation {

    @Override
    public boolean execute(MyMessageItem item, MessageOperation.OperationListener executeCallback) {
        boolean result = false;
        if (item != null && item instanceof CambrianMessage) {
            final long paId = ((CambrianMessage)item).paId;
            PluginEnabledChecker.invokeChat(String.valueOf(((CambrianMessage)item).paId),item.name,null,null);
            // Success is reported as soon as the chat is invoked, before the read flags are
            // cleared. The return value stays false either way, so callers must rely on the
            // listener.
            notifyExecuteResult(1, item, executeCallback);
            IMBoxManager.setAllMsgRead(SearchBoxApp.getAppContext(),
                    0,((CambrianMessage)item).paId, false);
            ImMsgReadControl.getInstance(SearchBoxApp.getAppContext()).markAllRead();
            Map<String,String> param = new HashMap<String,String>();
            param.put("type", "cambrian");
            param.put("pa", paId+"");
            UbcStatistics.onEvent("163", param);
        } else {
            notifyExecuteResult(0, item, executeCallback);
        }
        return result;
    }

    @Override
    public boolean delete(MyMessageItem item, MessageOperation.OperationListener deleteCallback) {
        boolean result = false;
        if (item != null && item instanceof ServiceMessageItem) {
            final long paId = ((CambrianMessage)item).paId;
            if (item.isAggregate == true) {
                result = isDeleteHandled(item, deleteCallback);
            } else {
                // Category 0 is used with the paId. A non-negative result counts as success, and
                // the method then returns true.
                long result2 = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(),
                        0,((CambrianMessage)item).paId, false);
                if (result2 >= 0) {
                    notifyDeleteResult(1, item, deleteCallback);
                } else {
                    notifyDeleteResult(0, item, deleteCallback);
                }
                result = true;
            }
        } else {
            notifyDeleteResult(0, item, deleteCallback);
        }
        return result;
    }

    private boolean isDeleteHandled(MyMessageItem item, MessageOperation.OperationListener deleteCallback) {
        return true;
    }

}
