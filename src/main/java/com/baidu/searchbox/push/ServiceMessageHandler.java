/*
 * Runs the tap and delete actions for service-message rows. execute switches the home fragment to
 * the second-level category state with the account id, title and link url, reports success, and
 * then records statistics. delete removes that account's messages through BIMManager.deleteMsgs
 * and reports 1 when the result is non-negative, 0 otherwise. Both return true only for a
 * ServiceMessageItem and report 0 for anything else.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class ServiceMessageHandler extends MessageOperation {

    @Override
    public boolean execute(MyMessageItem item, OperationListener listener) {
        boolean consumed = false;
        if(item != null && item instanceof ServiceMessageItem) {
            consumed = true;
            ServiceMessageItem messageItem = (ServiceMessageItem) item;
            //跳转到二次消息界面
            Intent i = new Intent();
            // The second-level state gets paId under its own key where the normal handler passes
            // cateId, and the title and url keys are the same.
            i.putExtra("paId", messageItem.paId);
            i.putExtra("title", messageItem.name);
            i.putExtra("url", messageItem.linkUrl);
            i.putExtra("has_transition", true);
            HomeFragmentSwitchUtil.switchState(SearchBoxApp.getAppContext(), "MyMsgCenterCategorySecState", i);
            
            notifyExecuteResult(1, item, listener);
            
            //UBC统计
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("type", "service");
            // appId can still be null, in which case String.valueOf records the text "null".
            ext.put("page", String.valueOf(messageItem.appId));
            ext.put("pa", String.valueOf(messageItem.paId));
            UbcStatistics.onEvent("163", ext);
            //老统计
            StatisticsHelper.recordEvent(SearchBoxApp.getAppContext(), "014802", messageItem.appId);
        }else {
            notifyExecuteResult(0, item, listener);
        }
        return consumed;
    }

    @Override
    public boolean delete(MyMessageItem item, OperationListener listener) {
        boolean consumed = false;
        if(item != null && item instanceof ServiceMessageItem) {
            consumed = true;
            ServiceMessageItem messageItem = (ServiceMessageItem) item;
            //操作结果 
            Context context = SearchBoxApp.getAppContext();
            long result = BIMManager.deleteMsgs(context, 0, messageItem.paId, false);
            // Any non-negative value from deleteMsgs counts as success, 0 included; a negative
            // value reports 0 and records nothing.
            if(result >= 0) {
                notifyDeleteResult(1, item, listener);
                //老统计
                StatisticsHelper.recordEvent(SearchBoxApp.getAppContext(), "014803", messageItem.appId);
            }else {
                notifyDeleteResult(0, item, listener);
            }
        }else {
            // A null or non-service item still gets a 0 callback.
            notifyDeleteResult(0, item, listener);
        }
        return consumed;
    }
    
}
