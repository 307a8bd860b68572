/*
 * Opens and deletes group message-list items. Opening asks the IM SDK to join the star group by
 * id, and JoinGroupCallback reacts to the result; it then records two UBC events and does not call
 * the execute listener on that path. Deleting removes the group's stored messages and reports the
 * outcome through the listener. On success it also logs a value event with the group id.
 */
package com.baidu.searchbox.push;

import android.util.Log;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageExecutor extends MessageOperation {
    /**
     * ANDing with true leaves GLOBAL_DEBUG unchanged. The flag is package-visible, so
     * JoinGroupCallback logs under the same switch.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    @Override
    public boolean execute(final MyMessageItem item, MessageOperation.OperationListener executeCallback) {
        boolean result = false;
        
        if (item != null && item instanceof GroupMessage) {
            if (DEBUG) {
                Log.d("GroupMessageExecutor", "execute:" + item);
            }
            GroupMessage groupMsg = (GroupMessage)item;
            if (groupMsg != null) {
                long groupId = groupMsg.groupId;
                String groupName = groupMsg.name;
                ArrayList<Long> memberIdList = new ArrayList<Long>();
                
                // The long id is passed as a decimal string, so 42 becomes "42". The join's
                // outcome arrives only through JoinGroupCallback, so the true returned below means
                // the request was issued, not that joining succeeded.
                joinImGroup(groupId+"", groupName);

                Map<String,String> param = new HashMap<String,String>();
                param.put("type", "group");
                UbcStatistics.onEvent("163", param);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("from", "messageStream");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UbcStatistics.onEvent("149", jsonObject + "");
                
                result = true;
            }
        } else {
            notifyExecuteResult(0, item, executeCallback);
        }
        return result;
    }

    @Override
    public boolean delete(MyMessageItem item, MessageOperation.OperationListener deleteCallback) {
        if (item != null && item instanceof GroupMessage) {
            GroupMessage gm = (GroupMessage)item;
            // Category 1 is used here with the group id, where the user and Cambrian executors
            // pass 0. A non-negative return counts as success. The method returns false on every
            // path.
            long result = BIMManager.deleteMsgs(SearchBoxApp.getAppContext(), 1,
                    gm.groupId, false);
            if (result >= 0) {
                notifyDeleteResult(1, item, deleteCallback);
                long groupId = gm.groupId;
                if (DEBUG) {
                    Log.d("GroupMessageExecutor", "delete groupid:" + groupId);
                }
                StatisticsHelper.addValueEvent(SearchBoxApp.getAppContext(),"014803",String.valueOf(groupId));
            } else {
                notifyDeleteResult(0, item, deleteCallback);
            }
        } else {
            notifyDeleteResult(0, item, deleteCallback);
        }
        return false;
    }
    
    private void joinImGroup(String groupId,String groupname){

        BIMGroupManager.joinStarGroup(SearchBoxApp.getAppContext(), groupId, new JoinGroupCallback(this, groupId, groupname));
    }
}
