/*
 * Runs the tap and delete actions for plain category message rows. execute marks the item's
 * category read, switches the home fragment to the second-level category state with the category
 * id, title and link url, reports success, and then records two statistics events. delete clears
 * the category through BaiduMsgControl and reports 1 or 0. Both return true only for a
 * NormalMessageItem and report 0 for anything else.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.HomeFragmentSwitchUtil;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;
import java.util.Map;

public class NormalMessageHandler extends MessageOperation {
    @Override
    public boolean execute(MyMessageItem item, OperationListener listener) {
        boolean consumed = false;
        if(item != null && item instanceof NormalMessageItem) {
            consumed = true;
            NormalMessageItem messageItem = (NormalMessageItem) item;
            //设置站点已读
            Context appContext = SearchBoxApp.getAppContext();
            BaiduMsgControl.getInstance(appContext).markCateRead(messageItem.categoryId);
            //跳转到二次消息界面
            Intent i = new Intent();
            i.putExtra("cateId", messageItem.categoryId);
            i.putExtra("title", messageItem.name);
            i.putExtra("url", messageItem.linkUrl);
            i.putExtra("has_transition", true);
            HomeFragmentSwitchUtil.switchState(SearchBoxApp.getAppContext(), "MyMsgCenterCategorySecState", i);
            
            // Result code 1 tells the listener the action succeeded; it is sent before statistics
            // are recorded, while 0 is used for every rejected item.
            notifyExecuteResult(1, item, listener);
            
            //UBC统计
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("type", "scene");
            ext.put("page", String.valueOf(messageItem.categoryId));
            UbcStatistics.onEvent("163", ext);
            //老统计
            StatisticsHelper.recordEvent(SearchBoxApp.getAppContext(), "014802", String.valueOf(messageItem.categoryId));
        }else {
            notifyExecuteResult(0, item, listener);
        }
        return consumed;
    }

    @Override
    public boolean delete(MyMessageItem item, OperationListener listener) {
        boolean consumed = false;
        if(item != null && item instanceof NormalMessageItem) {
            consumed = true;
            NormalMessageItem messageItem = (NormalMessageItem) item;
            //操作结果 
            boolean result = BaiduMsgControl.getInstance(SearchBoxApp.getAppContext()).markCateRange(Integer.MAX_VALUE, messageItem.categoryId, false);
            if(result) {
                notifyDeleteResult(1, item, listener);
                //老统计
                StatisticsHelper.recordEvent(SearchBoxApp.getAppContext(), "014803", String.valueOf(messageItem.categoryId));
            }else {
                notifyDeleteResult(0, item, listener);
            }
        }else {
            // A null or non-normal item still gets a 0 callback, so the listener hears back on
            // every call.
            notifyDeleteResult(0, item, listener);
        }
        return consumed;
    }


}
